/*
 * Pins the exact output of the cache key builders, the digest and hex helpers, the properties
 * loader and the memcached path and command helpers.
 */
package callaren.cache.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

import callaren.cache.entity.RdpCacheConfig;

/**
 * Keys and hashes, properties loading and memcached paths.
 */
public class CacheUtilTest {

	@Test
	public void keysAndHashes() {
		RdpCacheConfig entity = new RdpCacheConfig();
		entity.setId("42");
		entity.setClassName("a.B");
		// The key uses the object's runtime class and id, not its className field.
		assertEquals(RdpCacheConfig.class.getName() + "_42", CacheUtil.createEntityCacheKey(entity));
		Object[] args = { "a", 1, new String[] { "x", "y" }, new Date(5), Arrays.asList("1", "23"), new int[] { 4, 5 },
				Collections.singletonMap("k", "v"), null, entity };
		// Pins the joined form: arrays and collections are expanded, the Date gives its
		// milliseconds, null gives null and the entity gives its id.
		assertEquals("a,1,x,y,5,1,23,,4,5,,k=v,,null,42", CacheUtil.createEntityCacheKey(args));

		Object[] params = { "n", 5, entity };
		String key = CacheUtil.createEntityCacheKey(RdpCacheConfig.class, "byName", params);
		assertEquals(key, CacheUtil.createEntityCacheKey(RdpCacheConfig.class, "byName", params));
		entity.setClassName("a.C");
		// Changing a property other than the id changes the method key, so entity arguments
		// contribute more than their id here.
		assertNotEquals(key, CacheUtil.createEntityCacheKey(RdpCacheConfig.class, "byName", params));
		assertNotEquals(key, CacheUtil.createEntityCacheKey(RdpCacheConfig.class, "byName", new Object[] { "n", 6, entity }));
		// A null first argument must not hide the value after it.
		assertNotEquals(CacheUtil.createEntityCacheKey(RdpCacheConfig.class, "byName", new Object[] { null, "n" }),
				CacheUtil.createEntityCacheKey(RdpCacheConfig.class, "byName", new Object[] { null, "m" }));

		assertTrue(CacheUtil.Encrypt("abc").startsWith("ddaf35a193617aba"));
		// The default digest yields a 128-character hex string; a named algorithm can be chosen,
		// and an unknown name gives null.
		assertEquals(128, CacheUtil.Encrypt("abc").length());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CacheUtil.Encrypt("abc", "MD5"));
		assertNull(CacheUtil.Encrypt("abc", "NO-SUCH-ALGORITHM"));
		// 10 becomes 0a with a leading zero, and -1 is read as unsigned, giving ff.
		assertEquals("0aff", CacheUtil.bytes2Hex(new byte[] { 10, -1 }));
	}

	@Test
	public void loadPropertiesFromFileOrPath() throws Exception {
		File file = File.createTempFile("cache", ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), "servers=localhost:11211\n".getBytes());
		// The loader accepts a File or a path string; a missing path raises
		// IllegalArgumentException.
		assertEquals("localhost:11211", PropertiesLoaderUtil.loadProperties(file).getProperty("servers"));
		Properties byPath = PropertiesLoaderUtil.loadProperties(file.getPath());
		assertEquals("localhost:11211", byPath.getProperty("servers"));
		try {
			PropertiesLoaderUtil.loadProperties(file.getPath() + ".missing");
			throw new AssertionError("a missing file must be refused");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void memcachedPathsAndCommand() {
		String arch = System.getProperty("os.arch");
		String os = System.getProperty("os.name");
		try {
			assertEquals("/usr/local/bin/memcached", MemcachedUtil.getLinuxMemcachedPath());
			// On a non-Windows host the command is three nulls.
			assertArrayEquals(new String[3], MemcachedUtil.getMemcachedCommand());
			System.setProperty("os.arch", "x86");
			assertTrue(MemcachedUtil.getWindowsMemcachedPath().endsWith("\\memcached\\windows\\x86\\memcached.exe"));
			System.setProperty("os.arch", "amd64");
			String path = MemcachedUtil.getWindowsMemcachedPath();
			// amd64 maps to the x64 folder, and x86 to its own.
			assertTrue(path.endsWith("\\memcached\\windows\\x64\\memcached.exe"));
			System.setProperty("os.name", "Windows 10");
			// With a Windows name the parts are the exe path, a space and the start arguments;
			// MemcachedRunnable joins them into one line.
			assertArrayEquals(new String[] { path, " ", "-I -m 4096 -p 11211 start" }, MemcachedUtil.getMemcachedCommand());
		} finally {
			// System properties are JVM-wide, so the originals are restored even if an assertion
			// fails.
			System.setProperty("os.arch", arch);
			System.setProperty("os.name", os);
		}
	}
}
