/*
 * Reads every RdpCacheConfig row through the inherited findAll and sorts the active rows into two
 * maps by cache type. It then writes a validity mark and both maps into Memcached, using the
 * manager obtained from ICacheManagerService. clearAll flushes that same manager. The save, batch
 * and delete overrides only forward to BaseServiceImp.
 */
package callaren.cache.service.imp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import callaren.cache.cons.CacheConstants;
import callaren.cache.entity.RdpCacheConfig;
import callaren.cache.service.ICacheConfigService;
import callaren.cache.service.ICacheManagerService;
import callaren.core.bll.service.BaseServiceImp;

/**
 * 缓存配置接口类
 *  
 * @see ICacheConfigService
 */
public class CacheConfigServiceImp extends BaseServiceImp<RdpCacheConfig> implements ICacheConfigService {

	@Autowired
	private ICacheManagerService cacheManagerService;
	
	/**
	 * 加载缓存配置
	 */
	@Override
	public void loadConfig() {
		// Loading happens only when the property is exactly the string "false", as with
		// -DDISABLE_CACHE_PROPERTY=false. If the property is unset (null) or has any other value,
		// nothing is written to the cache.
		if ("false".equals(System.getProperty(CacheConstants.DISABLE_CACHE_PROPERTY))) {// 启用缓存时处理
			Map<String, RdpCacheConfig> commonConfigMap = new HashMap<String, RdpCacheConfig>();
			Map<String, RdpCacheConfig> customConfigMap = new HashMap<String, RdpCacheConfig>();
			List<RdpCacheConfig> list = findAll();
			for (RdpCacheConfig config : list) {
				// A row is skipped if it is either deleted or disabled.
				if (config.getIsdel() || config.getIsDisabled()) {//无效数据不处理
					continue;
				}
				
				// Rows with a type other than "1" or "2" are dropped. If two rows share a key, the
				// later one in findAll order replaces the earlier one.
				if (CacheConstants.CACHE_TYPE_COMMON
						.equals(config.getCacheType())) {
					commonConfigMap.put(config.getClassName(), config);
				} else if (CacheConstants.CACHE_TYPE_CUSTOM.equals(config
						.getCacheType())) {
					customConfigMap.put(config.getClassName() + "."
							+ config.getMethodName(), config);
				}
			}
			
			//标识配置Map有效关键字段
			cacheManagerService.getMemcachedManager().put(CacheConstants.CONFIG_MAP_VALIDITY_MARK, "valid", 0);
			// Each put looks up the manager again through the service. The validity mark is
			// written first, then the two maps, all with expiration 0.
			cacheManagerService.getMemcachedManager().put(
					CacheConstants.COMMON_CONFIG_MAP_KEY, commonConfigMap, 0);
			cacheManagerService.getMemcachedManager().put(
					CacheConstants.CUSTOM_CONFIG_MAP_KEY, customConfigMap, 0);
		}
	}

	@Override
	public void save(Object obj) {
		super.save(obj);
	}

	@Override
	public void saveBatch(Object[] entitys, int batchSize) {
		super.saveBatch(entitys, batchSize);
	}

	public void update(Object obj) {
		super.save(obj);
	}

	@Override
	public void updateBatch(Object[] entitys, int batchSize) {
		super.updateBatch(entitys, batchSize);
	}

	@Override
	public void delete(String id) {
		super.delete(id);
	}

	@Override
	public void delete(String[] ids) {
		super.delete(ids);
	}
	
	/**
	 * 清除所有缓存
	 */
	@Override
	public void clearAll() {
		// Calls flushAll on the same Memcached manager that loadConfig writes its config maps and
		// validity mark to.
		cacheManagerService.getMemcachedManager().flushAll();
	}
}
