/*
 * Keeps entity caches in step with IBaseDAO calls. Only methods named in MONITOR_METHOD_NAME are
 * handled; the others, and every call while the disable property is set, proceed directly. For
 * handled calls it resolves the cache services lazily, reloads config when the validity mark is
 * empty, and reads the common config map keyed by entity class name. find and the JPQL and SQL
 * queries read through the cache, save, update and their batch forms put entities into it after
 * the DAO call, and deleteBatch removes keys after it. Caching applies only to configs that are
 * not deleted or disabled and name the memcached store.
 */
package callaren.cache.aop;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import callaren.cache.com.ICacheManager;
import callaren.cache.cons.CacheConstants;
import callaren.cache.entity.RdpCacheConfig;
import callaren.cache.service.ICacheConfigService;
import callaren.cache.service.ICacheManagerService;
import callaren.cache.util.CacheUtil;
import callaren.core.util.LogUtil;
import callaren.core.util.StringUtil;
import callaren.core.util.spring.ServiceLocator;

/**
 * 通用的bundModule类方法监控 缓存有效
 */
@Aspect
public class ObjectMonitorAdvisor {
    /** 缓存管理Manager */
    private ICacheManagerService cacheManagerService;
	
	/** 缓存配置Service */
	private ICacheConfigService cacheConfigService;
	
	/**
	 * Resolved once from cacheManagerService and reused; getCacheManagerByConfig hands it out.
	 */
	private ICacheManager memcachedManager;
	
	/** 监控的方法名称 */
	private static final String MONITOR_METHOD_NAME[] = {"find", "save", "update", "deleteBatch","findByJpql","findBySql","saveBatch","updateBatch"};

	@Pointcut("execution(* callaren.core.orm.jpa.IBaseDAO.*(..))")
	public void base() {
	}

	// 通知
	@Around("base()")
	public Object around(ProceedingJoinPoint point) throws Throwable {
		// 关闭缓存
		if(Boolean.parseBoolean(System.getProperty(CacheConstants.DISABLE_CACHE_PROPERTY))){
			return point.proceed();
		}
		Object returnObj = null;
		// Mark that the target has been called (each write, and any call with no config loaded)
		// and that a write has returned, so that the catch below never calls a write twice.
		boolean proceeded = false;
		boolean returned = false;
		String methodName = point.getSignature().getName();
		// An unlisted DAO method gives -1 and goes straight to the plain proceed in the outer
		// else.
		int index = ArrayUtils.indexOf(MONITOR_METHOD_NAME, methodName);
		if (index >= 0) {
			try {
				if (cacheManagerService == null) {
					cacheManagerService = (ICacheManagerService) ServiceLocator.getBean("cacheManagerServiceImp");
				}
				if (memcachedManager == null) {
					memcachedManager = cacheManagerService.getMemcachedManager();
				}
				//配置失效时重新加载
				String validMark = (String) cacheManagerService
						.getMemcachedManager().get(
								CacheConstants.CONFIG_MAP_VALIDITY_MARK);
				if (StringUtil.isEmpty(validMark)) {
					if (cacheConfigService == null) {
						cacheConfigService = (ICacheConfigService) ServiceLocator
								.getBean(CacheConstants.RDP_CACHE_CONFIG_SERVICE);
					}
					cacheConfigService.loadConfig();
				}

				Map<String, RdpCacheConfig> commonMap = (Map<String, RdpCacheConfig>) memcachedManager
						.get(CacheConstants.COMMON_CONFIG_MAP_KEY);
				// Without a common map no caching rule exists, so the DAO runs uncached; the mark
				// is set so that a failure here is rethrown rather than retried.
				if (commonMap == null) {
					proceeded = true;
					return point.proceed();
				}
				Object[] paramerValues = point.getArgs();
				// For find, args[0] is the entity class and args[1] the id string, cast here
				// without checks.
				if (MONITOR_METHOD_NAME[0].equals(methodName)) {
					// 查询所有缓存
					@SuppressWarnings("unchecked")
					Class<? extends Object> clz = (Class<? extends Object>) paramerValues[0];
					String className = clz.getName();
					// The key comes from class and id, the same form deleteBatch builds for each
					// id it removes.
					String key = CacheUtil.createEntityCacheKey(clz,(String) paramerValues[1]);
					RdpCacheConfig config = commonMap.get(className);
					if (config != null) {
						//在打开开关时才缓存
						if(!config.getIsdel()&&!config.getIsDisabled()){
							ICacheManager cacheManager = getCacheManagerByConfig(config);
							if (cacheManager == null) {
								return point.proceed();
							}
							returnObj = cacheManager.get(key);
							// A null from get is a miss; the DAO result is then put, and if that
							// result is null it is looked up again on the next call.
							if (returnObj == null) {
								returnObj = point.proceed();
								cacheManager.put(key, returnObj, config.getExpirationTime());
							}
						}else{
							return point.proceed();
						}
					} else {
						// Classes without a config are read uncached.
						returnObj = point.proceed();
					}
				} else if (MONITOR_METHOD_NAME[1].equals(methodName)|| MONITOR_METHOD_NAME[2].equals(methodName)) {
					proceeded = true;
					returnObj = point.proceed();
					returned = true;
					// The entity passed in, not the DAO's return value, is cached, under a key
					// derived from the entity itself.
					Object entity = paramerValues[0];
					Class<? extends Object> clz = entity.getClass();
					String className = clz.getName();
					String key = CacheUtil.createEntityCacheKey(entity);
					RdpCacheConfig config = commonMap.get(className);
					if (config != null) {
						//在打开开关时才缓存
						if(!config.getIsdel()&&!config.getIsDisabled()){
							int expirationTime = config.getExpirationTime();
							ICacheManager cacheManager = getCacheManagerByConfig(config);
							if (cacheManager != null) {
								cacheManager.put(key, entity,expirationTime);
							}
						}
					} 
				} else if (MONITOR_METHOD_NAME[3].equals(methodName)) {
					proceeded = true;
					returnObj = point.proceed();
					returned = true;
					// 删除缓存
					@SuppressWarnings("unchecked")
					Class<? extends Object> clz = (Class<? extends Object>) paramerValues[0];
					String className = clz.getName();
					// args[1] holds the ids; each one is combined with the class into a key and
					// removed.
					String[] keyValueArr = (String[]) paramerValues[1];
					RdpCacheConfig config = commonMap.get(className);
					if (config != null) {
						//在打开开关时才缓存
						if(!config.getIsdel()&&!config.getIsDisabled()){
							ICacheManager cacheManager = getCacheManagerByConfig(config);
							if (cacheManager != null) {
								for (String keyValue : keyValueArr) {
									String key = CacheUtil.createEntityCacheKey(clz,keyValue);
									cacheManager.remove(key);
								}
							}
						}
					} else {
						// Without a config nothing for this class is cached, so only the DAO
						// result is returned.
						return returnObj;
					}
				} else if (MONITOR_METHOD_NAME[4].equals(methodName)|| MONITOR_METHOD_NAME[5].equals(methodName)) {
					// Query arguments are key prefix, parameter values and result class; the key
					// combines all three, so different parameters cache separately.
					String keyPrefix = (String) paramerValues[0];
					Object[] objs = (Object[]) paramerValues[1];
					@SuppressWarnings("unchecked")
					Class<? extends Object> clz = (Class<? extends Object>) paramerValues[2];
					RdpCacheConfig config = commonMap.get(clz.getName());
					if (clz != null&& config != null) {
						//在打开开关时才缓存
						if(!config.getIsdel()&&!config.getIsDisabled()){
							// Query results are cached only when the config sets isCacheFindAll;
							// otherwise the query runs uncached.
							if (config.getIsCacheFindAll()) {
								//配置了缓存查询结果时才缓存
								String key = CacheUtil.createEntityCacheKey(clz,keyPrefix, objs);
								ICacheManager cacheManager = getCacheManagerByConfig(config);
								if (cacheManager == null) {
									return point.proceed();
								}
								returnObj = cacheManager.get(key);
								if (returnObj == null) {
									returnObj = point.proceed();
									cacheManager.put(key, returnObj,config.getExpirationTime());
								}
							} else {
								returnObj = point.proceed();
							}
						}else{
							return point.proceed();
						}
					} else {
						returnObj = point.proceed();
					}
				} else if (MONITOR_METHOD_NAME[6].equals(methodName)|| MONITOR_METHOD_NAME[7].equals(methodName)) {
					proceeded = true;
					returnObj = point.proceed();
					returned = true;
					// args[0] is an entity array, and the first element's class picks one config
					// for all of them; an empty array throws here after the write, and the catch
					// logs it while keeping the write's result.
					Object[] entitys = (Object[]) paramerValues[0];
					Class<? extends Object> clz = entitys[0].getClass();
					String className = clz.getName();
					RdpCacheConfig config = commonMap.get(className);
					if (config == null) {
						return returnObj;
					}
					//在打开开关时才缓存
					if(!config.getIsdel()&&!config.getIsDisabled()){
						int expirationTime = config.getExpirationTime();
						ICacheManager cacheManager = getCacheManagerByConfig(config);
						if (cacheManager != null) {
							// Each entity is cached under its own key with the shared expiration
							// time.
							for (Object entity : entitys) {
								String key = CacheUtil.createEntityCacheKey(entity);
								cacheManager.put(key, entity,expirationTime);
							}
						}
					}
				} 
			} catch (Exception e) {
				// A failure falls back to point.proceed() unless the marks above show the target
				// called: then its own failure is thrown on, and a cache failure after a write keeps
				// the write's result. Only the message is logged, without the stack trace.
				if (!proceeded) {
					// E.g. a cache lookup failing before find has called the DAO: the DAO runs
					// here, uncached.
					returnObj = point.proceed();
				} else if (!returned) {
					throw e;
				}
				// Reached only when nothing was rethrown, so the method then returns returnObj.
				LogUtil.error("缓存模块抛出异常：" + e.getMessage());
			}

		} else {
			returnObj = point.proceed();
		}

		return returnObj;
	}

	/**
	 * Only the memcached store place yields a manager; null makes callers proceed uncached or skip
	 * the cache update.
	 */
	private ICacheManager getCacheManagerByConfig(RdpCacheConfig config) {
		// 2为memcached
		if (CacheConstants.STORE_PLACE_MEMCACHED.equals(config.getStorePlace())) {
			return memcachedManager;
		}
		return null;
	}
}
