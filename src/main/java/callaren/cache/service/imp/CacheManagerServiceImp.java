/*
 * Spring service that returns the Memcached cache manager. It looks up the MemcachedManager bean
 * through ServiceLocator on every call and does not keep a field.
 */
package callaren.cache.service.imp;

import org.springframework.stereotype.Service;

import callaren.cache.com.ICacheManager;
import callaren.cache.com.imp.MemcachedManager;
import callaren.cache.service.ICacheManagerService;
import callaren.core.util.spring.ServiceLocator;

/**
 * Description 缓存管理器获取实现类
 */
@Service
public class CacheManagerServiceImp implements ICacheManagerService {

	/**
	 * @Description:获取Memcached缓存管理器
	 * @return ICacheManager
	 */
	@Override
	public ICacheManager getMemcachedManager() {
		return ServiceLocator.getBean(MemcachedManager.class);
	}
}
