/*
 * Drives configuration saves, entity DAO calls and service calls through the real Spring context
 * and checks the effect by reading memcached directly and by changing database rows behind the
 * cache with JDBC. The four tests share one context, cache and database, and start from a cache
 * that was flushed and reloaded once before them.
 */
package callaren.cache.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;
import org.hibernate.stat.Statistics;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import callaren.cache.com.ICacheManager;
import callaren.cache.cons.CacheConstants;
import callaren.cache.entity.RdpCacheConfig;
import callaren.cache.service.ICacheConfigService;
import callaren.cache.util.CacheManagerUtil;
import callaren.core.orm.jpa.IBaseDAO;
import callaren.core.util.spring.ServiceLocator;
import callaren.example.CacheExample;
import callaren.example.entity.Book;
import callaren.example.service.IBookService;
import callaren.example.service.imp.BookServiceImp;

/**
 * Cache configuration, entity caching and service-method caching through the shipped context
 * and the real memcached, with DISABLE_CACHE_PROPERTY=false.
 */
public class CacheAdvisorTest {

	private static ClassPathXmlApplicationContext context;
	private static ICacheConfigService configService;
	private static ICacheManager manager;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() {
		// Set before the context is built, so the cache beans come up enabled.
		System.setProperty(CacheConstants.DISABLE_CACHE_PROPERTY, "false");
		context = new ClassPathXmlApplicationContext("callaren-cache.xml");
		configService = (ICacheConfigService) ServiceLocator.getBean("cacheConfigServiceImp");
		manager = CacheManagerUtil.getMemcachedManager();
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		// Flushes the whole cache and reloads the configuration maps, as the end of the first test
		// checks.
		configService.clearAll();
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, RdpCacheConfig> map(String key) {
		return (Map<String, RdpCacheConfig>) manager.get(key);
	}

	@Test
	public void configChangesReloadTheConfigMaps() {
		RdpCacheConfig common = CacheExample.config(CacheConstants.CACHE_TYPE_COMMON, "a.Entity", null);
		configService.save(common);
		assertNotNull(common.getId());
		// Saving a row reloads the maps and sets the validity mark; common rows are keyed by class
		// name.
		assertEquals("valid", manager.get(CacheConstants.CONFIG_MAP_VALIDITY_MARK));
		assertTrue(map(CacheConstants.COMMON_CONFIG_MAP_KEY).containsKey("a.Entity"));
		RdpCacheConfig deleted = CacheExample.config(CacheConstants.CACHE_TYPE_COMMON, "a.Deleted", null);
		deleted.setIsdel(true);
		configService.save(deleted);
		assertFalse("a deleted row is not loaded", map(CacheConstants.COMMON_CONFIG_MAP_KEY).containsKey("a.Deleted"));

		RdpCacheConfig first = CacheExample.config(CacheConstants.CACHE_TYPE_CUSTOM, "a.Service", "m1");
		RdpCacheConfig second = CacheExample.config(CacheConstants.CACHE_TYPE_CUSTOM, "a.Service", "m2");
		// With batchSize 1 each row is flushed on its own; custom rows are keyed as
		// className.methodName.
		configService.saveBatch(new Object[] { first, second }, 1);
		assertTrue(map(CacheConstants.CUSTOM_CONFIG_MAP_KEY).containsKey("a.Service.m2"));
		first.setMethodName("m3");
		configService.update(first);
		assertTrue(map(CacheConstants.CUSTOM_CONFIG_MAP_KEY).containsKey("a.Service.m3"));
		// The maps are rebuilt from the table, so the old key m1 disappears once the row says m3.
		assertFalse(map(CacheConstants.CUSTOM_CONFIG_MAP_KEY).containsKey("a.Service.m1"));
		second.setMethodName("m4");
		configService.updateBatch(new Object[] { second }, 10);
		assertTrue(map(CacheConstants.CUSTOM_CONFIG_MAP_KEY).containsKey("a.Service.m4"));

		configService.delete(common.getId());
		assertFalse(map(CacheConstants.COMMON_CONFIG_MAP_KEY).containsKey("a.Entity"));
		configService.delete(new String[] { first.getId(), second.getId() });
		assertFalse(map(CacheConstants.CUSTOM_CONFIG_MAP_KEY).containsKey("a.Service.m3"));
		assertFalse(map(CacheConstants.CUSTOM_CONFIG_MAP_KEY).containsKey("a.Service.m4"));

		manager.put("other", "v", 60);
		configService.clearAll();
		// clearAll drops unrelated keys too, then reloads the maps.
		assertNull(manager.get("other"));
		assertEquals("reloaded after the flush", "valid", manager.get(CacheConstants.CONFIG_MAP_VALIDITY_MARK));
	}

	@Test
	public void daoCallsGoThroughTheEntityCache() {
		RdpCacheConfig config = CacheExample.config(CacheConstants.CACHE_TYPE_COMMON, Book.class.getName(), null);
		config.setIsCacheFindAll(true);
		configService.save(config);
		IBaseDAO dao = ServiceLocator.getBean(IBaseDAO.class);

		Book book = book("saved");
		dao.save(book);
		setTitle(book, "database");
		// The JDBC update changed only the table, so getting saved back shows save put the entity
		// in the cache.
		assertEquals("save stores", "saved", dao.find(Book.class, book.getId()).getTitle());
		book.setTitle("updated");
		dao.update(book);
		setTitle(book, "database");
		assertEquals("update stores", "updated", dao.find(Book.class, book.getId()).getTitle());
		// Entity keys are the class name, an underscore and the id; removing it forces the next
		// find to the database, which then caches that value again.
		manager.remove(Book.class.getName() + "_" + book.getId());
		assertEquals("find reads through", "database", dao.find(Book.class, book.getId()).getTitle());
		setTitle(book, "changed");
		assertEquals("database", dao.find(Book.class, book.getId()).getTitle());

		Object[] params = { "changed" };
		assertEquals(1, dao.findByJpql("select b from Book b where b.title = ?1", params, Book.class).size());
		assertEquals(1, dao.findBySql("select * from Book where title = ?1", params, Book.class).size());
		setTitle(book, "other");
		// Query results stay cached per statement and parameters, so the row changed to other is
		// still counted.
		assertEquals(1, dao.findByJpql("select b from Book b where b.title = ?1", params, Book.class).size());
		assertEquals(1, dao.findBySql("select * from Book where title = ?1", params, Book.class).size());

		dao.deleteBatch(Book.class, new String[] { book.getId() });
		// The row is gone from both the table and the cache.
		assertNull("deleteBatch evicts", dao.find(Book.class, book.getId()));

		Book first = book("batch");
		dao.saveBatch(new Object[] { first, book("batch") }, 10);
		first.setTitle("batch updated");
		dao.updateBatch(new Object[] { first }, 10);
		jdbc.update("delete from Book");
		// All Book rows were deleted with JDBC, so the title comes from the cache, which holds the
		// batch update.
		assertEquals("batch updated", dao.find(Book.class, first.getId()).getTitle());

		config.setIsDisabled(true);
		configService.update(config);
		Book uncached = book("saved");
		dao.save(uncached);
		setTitle(uncached, "database");
		// After the row is disabled, save stores nothing, and find reads the value set by JDBC.
		assertEquals("a disabled row caches nothing", "database", dao.find(Book.class, uncached.getId()).getTitle());
	}

	@Test
	public void aFailingWriteRunsOnce() {
		IBaseDAO dao = ServiceLocator.getBean(IBaseDAO.class);
		Statistics statistics = context.getBean(EntityManagerFactory.class).unwrap(SessionFactory.class).getStatistics();
		statistics.setStatisticsEnabled(true);
		statistics.clear();
		try {
			// The 300-character title exceeds its column; batchSize 1 flushes at once, so the
			// failure surfaces inside saveBatch.
			dao.saveBatch(new Object[] { book(StringUtils.repeat("x", 300)) }, 1);
			fail("a title longer than its column must be refused");
		} catch (RuntimeException expected) {
		}
		// Exactly one prepared statement shows the failed insert was not run a second time.
		assertEquals("one insert statement", 1, statistics.getPrepareStatementCount());
	}

	@Test
	public void serviceResultsAreCachedByArguments() {
		configService.save(CacheExample.config(CacheConstants.CACHE_TYPE_CUSTOM, BookServiceImp.class.getName(), "describe"));
		configService.save(CacheExample.config(CacheConstants.CACHE_TYPE_CUSTOM, BookServiceImp.class.getName(), "label"));
		IBookService bookService = ServiceLocator.getBean(IBookService.class);
		int runs = BookServiceImp.runs;
		assertEquals("Book: a", bookService.describe("a"));
		assertEquals("Book: a", bookService.describe("a"));
		// The second identical call is served from the cache, so the target ran once.
		assertEquals(runs + 1, BookServiceImp.runs);
		bookService.describe("b");
		assertEquals(runs + 2, BookServiceImp.runs);
		// label with the same argument returns its own result, so the cache key includes the
		// method.
		assertEquals("each method keeps its own results", "[a]", bookService.label("a"));
	}

	/**
	 * No id is set, so the DAO persists the book and assigns one.
	 */
	private static Book book(String title) {
		Book book = new Book();
		book.setTitle(title);
		return book;
	}

	/**
	 * Writes the table directly, bypassing JPA and the cache.
	 */
	private static void setTitle(Book book, String title) {
		jdbc.update("update Book set title = ? where id = ?", title, book.getId());
	}
}
