/*
 * Checks cache operations against a live server, and uses static counters and, by reflection,
 * private members of the client setup to drive the failure and server-list cases.
 */
package callaren.cache.com.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import callaren.cache.com.ICacheManager;
import callaren.cache.com.MemcachedClientSingle;
import callaren.cache.test.GetCacheThread;
import callaren.cache.test.RemoveCacheThread;
import callaren.cache.util.CacheManagerUtil;
import callaren.cache.util.CacheUtil;
import callaren.cache.util.RuntimeProcessUtil;
import callaren.core.util.spring.ServiceLocator;

/**
 * Memcached cache, failure pause, server check and load helpers against the memcached server on
 * localhost:11211, through the shipped context.
 */
public class MemcachedManagerTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("callaren-cache.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void putGetReplaceRemoveFlushAll() throws Exception {
		ICacheManager manager = CacheManagerUtil.getMemcachedManager();
		manager.put("job1", "v1", 60);
		assertEquals("v1", manager.get("job1"));
		// The raw client holds the value under Encrypt of the key, not under the key itself.
		assertEquals("stored under the encrypted key", "v1",
				MemcachedClientSingle.getInstance().getClient().get(CacheUtil.Encrypt("job1")));
		manager.replace("job1", "v2", 60);
		assertEquals("v2", manager.get("job1"));
		manager.remove("job1");
		assertNull(manager.get("job1"));
		manager.put("job1", "v3", 60);
		manager.flushAll();
		assertNull(manager.get("job1"));
	}

	@Test
	public void everySecondFailurePausesAccessForAMinute() {
		MemcachedManager manager = ServiceLocator.getBean(MemcachedManager.class);
		manager.put("job2", "kept", 60);
		// Static counter, so it is reset to count from zero.
		MemcachedManager.errorCount = 0;
		try {
			// A plain Object cannot be serialized, so each such put counts as a failure; after one
			// the manager is still connected.
			manager.put("bad", new Object(), 60);
			assertTrue(manager.isConnected());
			manager.put("bad", new Object(), 60);
			assertFalse(manager.isConnected());
			// While paused, get returns null even though job2 is still on the server.
			assertNull(manager.get("job2"));
			long pause = MemcachedManager.nextConnectTime.getTime() - System.currentTimeMillis();
			// The pause ends about 60 seconds after the second failure; the lower bound allows for
			// elapsed test time.
			assertTrue(pause > 58000 && pause <= 60000);
		} finally {
			// Clearing the static pause lets access resume and keeps later tests unaffected.
			MemcachedManager.nextConnectTime = null;
		}
		// The pause did not remove stored data.
		assertEquals("kept", manager.get("job2"));
	}

	@Test
	public void serverCheckKeepsOnlyServersThatAnswer() throws Exception {
		MemcachedClientSingle single = MemcachedClientSingle.getInstance();
		Field servers = MemcachedClientSingle.class.getDeclaredField("servers");
		servers.setAccessible(true);
		// servers and checkMemcachedServers are private, so reflection sets the list and runs the
		// check.
		Method check = MemcachedClientSingle.class.getDeclaredMethod("checkMemcachedServers");
		check.setAccessible(true);
		servers.set(single, "127.0.0.1:1,localhost:11211");
		check.invoke(single);
		// Port 1 does not answer and is dropped; the reachable server is kept.
		assertEquals("localhost:11211", single.getServers());
		servers.set(single, "127.0.0.1:1");
		check.invoke(single);
		assertEquals("no local start outside Windows", "", single.getServers());
		// Needs a process whose executable is named memcached running on this host.
		assertTrue(RuntimeProcessUtil.existProcess("memcached"));
		assertFalse(RuntimeProcessUtil.existProcess("no-such-process"));
	}

	@Test
	public void loadThreadsRunSideBySide() throws Exception {
		Thread get = new GetCacheThread();
		Thread remove = new RemoveCacheThread();
		get.start();
		remove.start();
		get.join();
		remove.join();
		ICacheManager manager = CacheManagerUtil.getMemcachedManager();
		// After both threads finish, key 9999 holds a 10000-element list and key 1 is gone.
		assertEquals(10000, ((List<?>) manager.get("9999")).size());
		assertNull(manager.get("1"));
	}
}
