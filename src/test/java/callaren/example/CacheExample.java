/*
 * Starts the cache module's Spring context and replaces the cache settings with two memcached
 * entries: one for Book entities and one for BookServiceImp.describe. It then saves a Book,
 * changes its row with plain JDBC and reads it again. Finally it calls describe twice, so each
 * second result can be compared with the first.
 */
package callaren.example;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import callaren.cache.cons.CacheConstants;
import callaren.cache.entity.RdpCacheConfig;
import callaren.cache.service.ICacheConfigService;
import callaren.core.orm.jpa.IBaseDAO;
import callaren.core.util.spring.ServiceLocator;
import callaren.example.entity.Book;
import callaren.example.service.IBookService;
import callaren.example.service.imp.BookServiceImp;

/**
 * 示例：调用方程序加载缓存模块的Spring上下文，配置实体缓存和方法缓存，
 * 第二次的DAO查询和Service调用由memcached应答。需要-DDISABLE_CACHE_PROPERTY=false。
 */
public class CacheExample {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("callaren-cache.xml");
		ICacheConfigService configService = (ICacheConfigService) ServiceLocator.getBean("cacheConfigServiceImp");
		configService.clearAll();
		// A common-type entry names only the entity class, so methodName is null; the custom entry
		// below names a class and one of its methods.
		configService.save(config(CacheConstants.CACHE_TYPE_COMMON, Book.class.getName(), null));
		configService.save(config(CacheConstants.CACHE_TYPE_CUSTOM, BookServiceImp.class.getName(), "describe"));

		IBaseDAO dao = ServiceLocator.getBean(IBaseDAO.class);
		Book book = new Book();
		book.setTitle("Cached title");
		dao.save(book);
		System.out.println("find: " + dao.find(Book.class, book.getId()).getTitle());
		// The update goes through a JdbcTemplate on the same DataSource instead of the DAO, so the
		// row changes while a cached Book does not; the next find prints "Cached title" only if it
		// was answered from the cache.
		new JdbcTemplate(context.getBean(javax.sql.DataSource.class))
				.update("update Book set title = ? where id = ?", "Changed in the database", book.getId());
		System.out.println("find again, from memcached: " + dao.find(Book.class, book.getId()).getTitle());

		IBookService bookService = ServiceLocator.getBean(IBookService.class);
		System.out.println(bookService.describe("Cached title"));
		// If this call is answered from the cache, the body's println and runs++ in BookServiceImp
		// are skipped this time.
		System.out.println(bookService.describe("Cached title") + " (from memcached)");
		context.close();
	}

	/**
	 * 生成一条存放在memcached、有效期60秒的缓存配置
	 */
	public static RdpCacheConfig config(String cacheType, String className, String methodName) {
		RdpCacheConfig config = new RdpCacheConfig();
		config.setCacheType(cacheType);
		config.setClassName(className);
		config.setMethodName(methodName);
		config.setStorePlace(CacheConstants.STORE_PLACE_MEMCACHED);
		config.setExpirationTime(60);
		return config;
	}
}
