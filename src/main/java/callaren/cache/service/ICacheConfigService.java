package callaren.cache.service;

import callaren.cache.entity.RdpCacheConfig;
import callaren.core.bll.service.IBaseService;

/**
 * 缓存配置接口类
 */
public interface ICacheConfigService extends IBaseService<RdpCacheConfig> {

	/**
	 * 加载缓存配置
	 */
	void loadConfig();
	
	/**
	 * 清除所有缓存
	 */
	void clearAll();
}
