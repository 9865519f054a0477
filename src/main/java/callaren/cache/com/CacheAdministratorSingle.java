/*
 * Keeps one process-wide OSCache GeneralCacheAdministrator, built from a classpath properties file
 * on the first getInstance call under double-checked locking, and hands it out through
 * getCacheAdmin.
 */
package callaren.cache.com;

import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

import callaren.cache.cons.CacheConstants;
import callaren.cache.util.PropertiesLoaderUtil;

/**
 * LocalCache管理者单例。
 */
public class CacheAdministratorSingle {
    private GeneralCacheAdministrator admin;
    /**
     * Volatile, so a thread that passes the unlocked null check sees a fully built instance.
     */
    private static volatile CacheAdministratorSingle instance = null;
    private static Object lock = new Object();

    /**
     * 私有的构造方法，阻止实例化。读取oscache.properties创建CacheAdministrator。
     */
    private CacheAdministratorSingle() {
        Resource rs = new ClassPathResource(CacheConstants.OSCACHE_PROPERTIES_FILE_NAME);
        Properties prop = null;
        try {
            // ClassPathResource.getFile works only when the resource is a plain file on disk; on
            // an IOException the trace is printed and prop stays null.
            prop = PropertiesLoaderUtil.loadProperties(rs.getFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        admin = new GeneralCacheAdministrator(prop);
    }

    /**
     * 获得CacheAdministratorSingle对象的实例。
     *
     * @return 返回CacheAdministratorSingle的唯一实例
     */
    public static CacheAdministratorSingle getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from
                // building two administrators.
                if (instance == null) {
                    instance = new CacheAdministratorSingle();
                }
            }
        }
        return instance;
    }

    /**
     * 取得CacheAdministrator对象
     *
     * @return CacheAdministrator
     */
    public GeneralCacheAdministrator getCacheAdmin() {
        return admin;
    }
}
