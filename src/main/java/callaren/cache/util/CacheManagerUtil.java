/*
 * Static shortcut that finds the ICacheManagerService bean by type through ServiceLocator and
 * returns its Memcached manager.
 */
package callaren.cache.util;

import callaren.cache.com.ICacheManager;
import callaren.cache.service.ICacheManagerService;
import callaren.core.util.spring.ServiceLocator;

/**
 * @Description 缓存管理工具类
 */
public class CacheManagerUtil {

	/**
	 * @Description:获取Memcached缓存管理器
	 * @return ICacheManager
	 */
	public static ICacheManager getMemcachedManager(){
		return ServiceLocator.getBean(ICacheManagerService.class).getMemcachedManager();
	}
}
