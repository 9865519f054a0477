/*
 * Exercises the local OSCache manager directly and, for clustering, compares it with a second
 * administrator built from the same properties file, polling that node until changes arrive.
 */
package callaren.cache.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.base.events.CacheEntryEventListener;
import com.opensymphony.oscache.base.events.CachewideEvent;
import com.opensymphony.oscache.extra.CacheEntryEventListenerImpl;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import callaren.cache.com.imp.OSCacheManager;
import callaren.cache.util.PropertiesLoaderUtil;

/**
 * OSCache local cache and cluster: OSCacheManager on the shipped oscache.properties, and a second
 * node built from the same file.
 */
public class OSCacheManagerTest {

	@Test
	public void putGetReplaceRemoveFlushAndExpiry() throws Exception {
		OSCacheManager manager = new OSCacheManager();
		manager.put("k", "v1", 60);
		assertEquals("v1", manager.get("k"));
		manager.replace("k", "v2", 60);
		assertEquals("v2", manager.get("k", 60));
		manager.put("short", "s", 1);
		// 2.1 seconds passes the 1-second expiry with margin, while the 60-second entry survives.
		Thread.sleep(2100);
		assertNull("past its expiry", manager.get("short"));
		assertEquals("v2", manager.get("k", 60));
		manager.remove("k");
		assertNull(manager.get("k"));
		manager.put("k", "v3", 60);
		manager.flushAll();
		assertNull(manager.get("k"));
	}

	@Test
	public void changesReachTheOtherNodeOnce() throws Exception {
		OSCacheManager manager = new OSCacheManager();
		GeneralCacheAdministrator other = new GeneralCacheAdministrator(
				PropertiesLoaderUtil.loadProperties(new ClassPathResource("oscache.properties").getFile()));
		AtomicInteger flushes = new AtomicInteger();
		// Counts flushes seen by the local cache, so a flush sent back from the other node would
		// show as a second one.
		CacheEntryEventListener counter = new CacheEntryEventListenerImpl() {
			@Override
			public void cacheFlushed(CachewideEvent event) {
				flushes.incrementAndGet();
			}
		};
		CacheAdministratorSingle.getInstance().getCacheAdmin().getCache().addCacheEventListener(counter);
		try {
			// The put sits inside the polling condition, so it is re-sent on each poll until the
			// other node has it.
			waitFor(() -> {
				manager.put("c", "added", 60);
				return "added".equals(peek(other, "c"));
			});
			manager.put("c", "updated", 60);
			waitFor(() -> "updated".equals(peek(other, "c")));
			manager.remove("c");
			waitFor(() -> peek(other, "c") == null);
			manager.put("d", "x", 60);
			waitFor(() -> "x".equals(peek(other, "d")));
			manager.flushAll();
			waitFor(() -> peek(other, "d") == null);
			// Waits one more second so any flush sent back would arrive before counting.
			Thread.sleep(1000);
			assertEquals("a flush from the cluster is not sent back", 1, flushes.get());
		} finally {
			// Shuts the second node down even when an assertion fails.
			other.destroy();
		}
	}

	private static Object peek(GeneralCacheAdministrator admin, String key) {
		try {
			// OSCache throws NeedsRefreshException for a missing or stale key and keeps an update
			// lock on it; cancelUpdate releases that lock so later reads of the key do not wait.
			return admin.getFromCache(key);
		} catch (NeedsRefreshException e) {
			admin.cancelUpdate(key);
			return null;
		}
	}

	private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
		// Polls up to 100 times every 100 ms, about ten seconds, then asserts once more so a
		// timeout fails the test.
		for (int i = 0; i < 100 && !condition.get(); i++) {
			Thread.sleep(100);
		}
		assertEquals(true, condition.get());
	}
}
