/*
 * Short-circuits every ICacheManager method when the disable-cache system property parses as true,
 * returning null without calling the manager; otherwise the call proceeds unchanged.
 */
package callaren.cache.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import callaren.cache.cons.CacheConstants;

/**
 * 缓存实现类切面
 */
@Aspect
public class CacheManagerAdvisor {

	@Pointcut("execution(* callaren.cache.com.ICacheManager.*(..))")
	public void base() {
	}

	// 通知
	@Around("base()")
	public Object around(ProceedingJoinPoint point) throws Throwable {

		// 关闭缓存
		if (Boolean.parseBoolean(System
				.getProperty(CacheConstants.DISABLE_CACHE_PROPERTY))) {
			// A get therefore reads as a miss, and put or remove do nothing.
			return null;
		}
		return point.proceed();
	}

}
