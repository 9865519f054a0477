/*
 * Caches return values of service-layer methods under callaren, excluding the two cache services
 * themselves. The around-advice reloads configuration when the validity mark is empty, then looks
 * up the custom config map by target class and method name. A config that is neither deleted nor
 * disabled and names the memcached store has the result cached under a key from class, method and
 * arguments, with the config's expiration time. Every other case just proceeds.
 */
package callaren.cache.aop;

import java.util.Map;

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
import callaren.core.util.StringUtil;
import callaren.core.util.spring.ServiceLocator;

/**
 * 自定义bundModule类方法监控 缓存有效
 */
@Aspect
public class MethodMonitorAdvisor {
    /** 缓存管理Manager */
    private ICacheManagerService cacheManagerService;
	
	/** 缓存配置Service */
	private ICacheConfigService cacheConfigService;
	
	/**
	 * Set on the first enabled config hit and returned by getCacheManagerByConfig for memcached
	 * configs.
	 */
	private ICacheManager memcachedManager;

	@Pointcut("(execution(* callaren..*.service..*Service.*(..)) && !execution(* callaren.cache.service.ICacheManagerService.*(..)) && !execution(* callaren.cache.service.ICacheConfigService.*(..)))")
	public void base() {
	}
	
	//通知
	@Around("base()")
	public Object around(ProceedingJoinPoint point) throws Throwable {
		//关闭缓存
		if(Boolean.parseBoolean(System.getProperty(CacheConstants.DISABLE_CACHE_PROPERTY))){
			// With caching disabled the service runs directly and no configuration is read.
			return point.proceed();
		}
		Object returnObj = null ;
		// The key uses the runtime class of the target object, so a config entry must name the
		// implementation class rather than an interface.
		String className = point.getTarget().getClass().getName();
		String methodName = point.getSignature().getName();
		
		if(cacheManagerService==null){
			cacheManagerService = (ICacheManagerService) ServiceLocator
					.getBean("cacheManagerServiceImp");
		}
		// When StringUtil.isEmpty reports the mark empty, the config maps are reloaded before they
		// are read.
		String validMark = (String)cacheManagerService.getMemcachedManager().get(CacheConstants.CONFIG_MAP_VALIDITY_MARK);
		if(StringUtil.isEmpty(validMark)){
			if(cacheConfigService==null){
				cacheConfigService = (ICacheConfigService) ServiceLocator
						.getBean(CacheConstants.RDP_CACHE_CONFIG_SERVICE);
			}
			cacheConfigService.loadConfig();
		}
		
		//服务层集合配置
        Map<String, RdpCacheConfig> customMap = 
        		(Map<String, RdpCacheConfig>) cacheManagerService.getMemcachedManager().get(CacheConstants.CUSTOM_CONFIG_MAP_KEY);
        // With no map, even after a reload, the call runs uncached.
        if(customMap==null){
        	return point.proceed();
        }
        
        RdpCacheConfig config = customMap.get(className+"."+methodName);
        if (config!=null) {
        	//在打开开关时才缓存
        	if(!config.getIsdel()&&!config.getIsDisabled()){
				if (memcachedManager == null) {
					memcachedManager = cacheManagerService.getMemcachedManager();
				}
				ICacheManager cacheManager = getCacheManagerByConfig(config);
				if (cacheManager == null) {
					return point.proceed();
				}
				//按类名、方法名和参数值生成缓存键
				String key = className + "." + methodName + CacheConstants.KEY_SEPARATOR + CacheUtil.createEntityCacheKey(point.getArgs());
				returnObj = cacheManager.get(key);
				// A null from get counts as a miss, so a method that returns null is invoked on
				// every call.
				if (returnObj == null) {
					returnObj = point.proceed();
					cacheManager.put(key, returnObj, config.getExpirationTime());
				}
        	}else{
        		return point.proceed();
        	}
		}else{
			return point.proceed();
		}
        return returnObj;
	}

	/**
	 * Only the memcached store place maps to a manager; null makes the caller fall back to an
	 * uncached call.
	 */
	private ICacheManager getCacheManagerByConfig(RdpCacheConfig config) {
		//2为memcached
		if(CacheConstants.STORE_PLACE_MEMCACHED.equals(config.getStorePlace())){
			return memcachedManager;
		}
		return null ;
	}
	

}
