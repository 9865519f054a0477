/*
 * Builds the context with the cache switched off and checks that cache calls return nothing and
 * that configured service methods run on every call.
 */
package callaren.cache.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import callaren.cache.com.ICacheManager;
import callaren.cache.com.MemcachedClientSingle;
import callaren.cache.com.imp.MemcachedManager;
import callaren.cache.cons.CacheConstants;
import callaren.cache.service.ICacheConfigService;
import callaren.cache.util.CacheManagerUtil;
import callaren.core.util.spring.ServiceLocator;
import callaren.example.CacheExample;
import callaren.example.service.IBookService;
import callaren.example.service.imp.BookServiceImp;

/**
 * Cache switch: DISABLE_CACHE_PROPERTY=true turns every cache call into null and runs the targets
 * directly (this class runs in its own JVM).
 */
public class CacheSwitchTest {

	@Test
	public void disabledCacheRunsTargetsDirectly() {
		// Set before the context is built, so the beans start with the cache off.
		System.setProperty(CacheConstants.DISABLE_CACHE_PROPERTY, "true");
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("callaren-cache.xml")) {
			ICacheManager manager = CacheManagerUtil.getMemcachedManager();
			// With the switch on, no memcached client is created.
			assertNull(MemcachedClientSingle.getInstance().getClient());
			manager.put("switch", "v", 60);
			assertNull(manager.get("switch"));
			assertNull("the manager's own code never ran", MemcachedManager.nextConnectTime);

			ServiceLocator.getBean(ICacheConfigService.class).save(
					CacheExample.config(CacheConstants.CACHE_TYPE_CUSTOM, BookServiceImp.class.getName(), "describe"));
			IBookService bookService = ServiceLocator.getBean(IBookService.class);
			bookService.describe("x");
			bookService.describe("x");
			// Both calls ran despite a custom config for describe; the count of 2 relies on this
			// class running in a fresh JVM where the counter starts at zero.
			assertEquals(2, BookServiceImp.runs);
		}
	}
}
