/*
 * Reloads cache configuration after ICacheConfigService methods that change it: the after-advice
 * checks the called method's name against MonitorMethods and, on a match, calls loadConfig on a
 * service bean looked up lazily and kept in a field.
 */
package callaren.cache.aop;

import org.apache.commons.lang.ArrayUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

import callaren.cache.cons.CacheConstants;
import callaren.cache.service.ICacheConfigService;
import callaren.core.util.spring.ServiceLocator;

/**
 * 缓存配置实体切面类
 */
@Aspect
public class CacheConfigAdvisor {
	
	/** 缓存配置Service */
	private ICacheConfigService cacheConfigService;
	
	/**
	 * 当有增删改的时候，触发任务改变配置信息
	 */
	private String[] MonitorMethods = {"save", "saveBatch","update","updateBatch","delete","clearAll"};
	
	@After("execution(* callaren.cache.service.ICacheConfigService.*(..))") 
	public void after(JoinPoint point)	throws Throwable {
		String methodName = point.getSignature().getName();
		if(ArrayUtils.contains(MonitorMethods, methodName)){
			if(cacheConfigService == null){
				cacheConfigService = (ICacheConfigService) ServiceLocator.getBean(CacheConstants.RDP_CACHE_CONFIG_SERVICE);
			}
			cacheConfigService.loadConfig();
		}
	}
	
}
