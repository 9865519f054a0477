/*
 * Builds one shared spymemcached client from a classpath properties file, unless a system property
 * disables the cache, in which case getClient returns null. The constructor loads the file,
 * setProperties copies each setting onto a Spring MemcachedClientFactoryBean, and
 * afterPropertiesSet then getObject yield the client. With the redirect flag on,
 * checkMemcachedServers first trims servers to the addresses that accept a TCP connection, and on
 * Windows may start a local memcached and use localhost. getInstance creates the instance lazily
 * under double-checked locking.
 */
package callaren.cache.com;

import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.spring.MemcachedClientFactoryBean;

import org.apache.commons.net.telnet.TelnetClient;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

import callaren.cache.cons.CacheConstants;
import callaren.cache.cons.MemcachedConstants;
import callaren.cache.util.MemcachedUtil;
import callaren.cache.util.RuntimeProcessUtil;
import callaren.core.util.LogUtil;
import callaren.core.util.StringUtil;

/**
 * Memcached客户端管理单例。
 */
public class MemcachedClientSingle {
    private String servers; // 逗号分隔的host:port列表
    private MemcachedClient client;

    private static volatile MemcachedClientSingle instance = null;
    private static Object lock = new Object();

    /**
     * 私有的构造方法，阻止实例化。缓存被禁用时不创建客户端。
     */
    private MemcachedClientSingle() {
        // Boolean.parseBoolean is true only for the text "true" in any case, so an absent property
        // keeps the cache on; when disabled, client and servers stay null.
        if (Boolean.parseBoolean(System.getProperty(CacheConstants.DISABLE_CACHE_PROPERTY))) {
            return;
        }
        System.out.println("初始化Memcached...");
        Resource rs = new ClassPathResource(CacheConstants.MEMCACHED_PROPERTIES_FILE_NAME);
        Properties prop = null;
        try {
            // If the file cannot be read, prop stays null, setProperties throws a
            // NullPointerException, and the catch below leaves client null.
            prop = PropertiesLoaderUtils.loadProperties(rs);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        MemcachedClientFactoryBean factoryBean = new MemcachedClientFactoryBean();
        try {
            // Settings must be on the bean before afterPropertiesSet builds the client that
            // getObject returns; any failure is only logged and leaves client null.
            setProperties(factoryBean, prop);
            factoryBean.afterPropertiesSet();
            this.client = (MemcachedClient) factoryBean.getObject();
            LogUtil.info("【缓存管理】Memcached客户端创建完成。");
        } catch (Exception e) {
            LogUtil.error("【缓存管理】【错误】创建Memcached客户端失败。");
        }
        System.out.println("初始化Memcached已完成。");
    }

    /**
     * 获得MemcachedClientSingle对象的实例。
     *
     * @return 返回MemcachedClientSingle的唯一实例
     */
    public static MemcachedClientSingle getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MemcachedClientSingle();
                }
            }
        }
        return instance;
    }

    /**
     * 取得Memcached客户端
     *
     * @return MemcachedClient
     */
    public MemcachedClient getClient() {
        return client;
    }

    /**
     * 取得memcached服务器地址
     *
     * @return
     */
    public String getServers() {
        return servers;
    }

    /**
     * 设置MemcachedClientFactoryBean参数。
     *
     * @param factoryBean
     * @param prop
     */
    private void setProperties(MemcachedClientFactoryBean factoryBean, Properties prop) throws Exception {
        factoryBean.setDaemon(Boolean.valueOf((String) prop.get(MemcachedConstants.PROPERTY_DAEMON)));
        // Locator and Protocol need the exact enum constant name, and a missing delay or timeout
        // makes Long.valueOf throw; either ends client creation.
        factoryBean.setLocatorType(ConnectionFactoryBuilder.Locator.valueOf(prop.getProperty(MemcachedConstants.PROPERTY_LOCATOR_TYPE)));
        factoryBean.setMaxReconnectDelay(Long.valueOf((String) prop.get(MemcachedConstants.PROPERTY_MAX_RECONNECT_DELAY)));
        factoryBean.setOpTimeout(Long.valueOf((String) prop.get(MemcachedConstants.PROPERTY_OP_TIMEOUT)));
        factoryBean.setProtocol(ConnectionFactoryBuilder.Protocol.valueOf(prop.getProperty(MemcachedConstants.PROPERTY_PROTOCOL)));
        this.servers = prop.getProperty(MemcachedConstants.PROPERTY_SERVERS);

        if (Boolean.valueOf((String) prop.get(MemcachedConstants.REDIRECT_LOCALHOST))) {
            this.checkMemcachedServers();
        }

        factoryBean.setServers(servers);
    }

    /**
     * 检查Memcached服务器地址，只保留可连接的地址；全部连接失败时，
     * 在Windows系统上启动本地memcached进程并使用localhost。
     */
    private void checkMemcachedServers() {
        boolean isSuccess = false;
        String newServers = "";
        TelnetClient telnet = new TelnetClient();
        telnet.setConnectTimeout(1000);
        // Each entry must be host:port; a missing or non-numeric port throws an unchecked
        // exception that the IOException catch does not take, so it escapes to the constructor.
        String[] serverArr = StringUtil.splitEx(servers, ",");
        for (String server : serverArr) {
            String[] hostPort = StringUtil.splitEx(server, ":");
            try {
                // Connecting within the one-second timeout marks the server reachable; e.g.
                // "a:11211,b:11211" with only b answering yields "b:11211".
                telnet.connect(hostPort[0], Integer.parseInt(hostPort[1]));
                isSuccess = true;
                if (newServers.length() > 0) {
                    newServers = newServers + ",";
                }
                newServers = newServers + server;
            } catch (IOException e) {
                LogUtil.error("【缓存管理】telnet连接测试失败，" + e.getMessage());
            }
            // Disconnect runs after every attempt, failed or not, so the same TelnetClient can try
            // the next server.
            try {
                telnet.disconnect();
            } catch (IOException e) {
                LogUtil.error("【缓存管理】telnet断开时发生异常，" + e.getMessage());
            }
        }
        // servers is replaced even when nothing answered, leaving it empty; outside Windows that
        // empty string goes to setServers.
        this.servers = newServers;
        if (!isSuccess) {
            LogUtil.info("配置的memcached服务器地址连接失败。");
            String os = System.getProperty("os.name");
            if (os.toLowerCase().contains("win")) { //若是windows系统
                LogUtil.info("检测本地进程。");
                // memcached is launched only if no process with that executable name is running,
                // on its own thread so the constructor does not wait.
                if (!RuntimeProcessUtil.existProcess(MemcachedUtil.MEMCACHED_EXE_NAME)) {
                    LogUtil.info("本地memcached进程未启动，即将启动本地进程。");
                    String[] cmd = MemcachedUtil.getMemcachedCommand();
                    new Thread(new MemcachedRunnable(cmd)).start();
                    LogUtil.info("本地启动memcached进程，命令：" + Arrays.toString(cmd));
                }
                if (servers.length() > 0) {
                    servers = servers + ",";
                }
                // No configured address answered, so servers ends as localhost:11211, whether or
                // not the local process has finished starting.
                servers = servers + "localhost:11211";
            }
        }
    }
}
