package callaren.cache.service;

import callaren.cache.com.ICacheManager;

/**
 * Description 缓存管理器获取接口
 */
public interface ICacheManagerService {

	/**
	 * @Description:获取Memcached缓存管理器
	 * @return ICacheManager
	 */
	public ICacheManager getMemcachedManager();
}
