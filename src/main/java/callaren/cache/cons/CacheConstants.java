/*
 * Constants shared by the cache module. They include the system property name that
 * CacheConfigServiceImp.loadConfig checks before loading, the config file names and the cache type
 * codes "1" and "2", which are matched against RdpCacheConfig.getCacheType. They also give the
 * keys under which loadConfig stores its config maps and validity mark in Memcached, the Spring
 * bean ids, and the "_" separator that CacheUtil.createEntityCacheKey puts between the class name
 * and the primary key value. For example, class com.x.User with id "42" gives "com.x.User_42".
 */
package callaren.cache.cons;

public class CacheConstants {

	//不启用缓存java启动参数
	public static String DISABLE_CACHE_PROPERTY = "DISABLE_CACHE_PROPERTY";
	
	//以此作为包名路径进行分类扫描
	public static final String[] CLASS_PACKAGE_PATHS ={
			"callaren.*.service",
			"callaren.*.entity",
			"callaren.log.aop"};
	
	/********************缓存启用方式 1 和 2 start********************/
	//OSCache配置文件名称
	public static final String OSCACHE_PROPERTIES_FILE_NAME = "oscache.properties";
	
	//Memcached服务器配置文件名称
	public static final String MEMCACHED_PROPERTIES_FILE_NAME = "memcached.properties";
	
	/********************Spring缓存启用方式 1 和 2 start********************/
	//方式1：单个实体对象进行设置
	public static final String CACHE_TYPE_COMMON = "1";
	
	//方式2：方法自定义设置 ，由用户具体跟据方法参数来进行缓存 
	public static final String CACHE_TYPE_CUSTOM = "2";
	
	//方式1和2MAP配置Key
	public static final String COMMON_CONFIG_MAP_KEY = "common_config_map_key";//方式1配置MAP Key
	
	/**
	 * loadConfig stores type "2" configs under this key, in a map keyed by class name plus "."
	 * plus method name, such as "callaren.a.FooService.find". Type "1" configs go under
	 * COMMON_CONFIG_MAP_KEY, keyed by class name alone.
	 */
	public static final String CUSTOM_CONFIG_MAP_KEY = "custom_config_map_key";//方式2配置MAP Key
	
	/**
	 * 3600 is 60 × 60. loadConfig does not use this value: it passes 0 as the expiration for its
	 * config entries.
	 */
	public static final int DEFAULT_EXPIRATION_TIME = 3600;
	
	/********************Spring缓存启用方式 1 和 2 end********************/

	//存储方式 OSCache
	public static final String STORE_PLACE_OSCACHE = "1";
	
	//存储方式 Memcached
	public static final String STORE_PLACE_MEMCACHED = "2";

	//缓存Key分隔符
	public static final String KEY_SEPARATOR = "_";
	
	/********************缓存启用方式 1 和 2 end********************/
	
	/********************缓存启动方式 3 start********************/
	//使用自定义缓存需要按以下思路设计
	//1.表中增加一个缓存配置表rdp_cache_config
	//2.需要根据业务在Spring中加入一段配置   
	//3.在DaoServiceImp中进行缓存调用即可
	
	//默认缓存配置表名
	public static final String RDP_CACHE_CONFIG = "rdp_cache_config";
	
	//基础缓存类型
	public static final String RDP_CACHE_TYPE_BASE = "cache_base";
	
	//实体缓存类型
	public static final String RDP_CACHE_TYPE_ENTITY = "cache_entity";
	
	//默认缓存Service 注入ID
	public static final String RDP_CHACHE_DEFAULT_BEAN = "cachedManager";
	
	//RDP缓存基础Service注入ID
	public static final String RDP_CACHE_BASE_SERVICE = "cacheServiceImp";

	//RDP基础字典缓存处理接口注入ID
	public static final String RDP_CACHE_DIC_SERVICE = "dicCacheServiceImp";
	
	//RDP 实体缓存处理接口注入ID
	public static final String RDP_CACHE_ENTITY_SERVICE = "entityCacheServiceImp";
	
	//RDP缓存配置处理接口注入ID
	public static final String RDP_CACHE_CONFIG_SERVICE = "cacheConfigServiceImp";
	
	//RDP字典保存缓存key
	public static final String RDP_COM_DIC_KEY_PREFIX = "RDP_COM_DIC_";
	
	//RDP字典编号
	public static final String RDP_COM_DIC_CODE = "rdpcomdiccode";
	
	//Memcached状态
	public static final String RDP_CACHE_MEMCACHED_STATUS = "memcachedStatus";
	
	//获取Memcached客户端的Bean
	public static final String RDP_CACHE_MEMCACHED_CLIENT_BEAN_ID = "memcachedClient";

	//获取实体配置的Map Bean
	public static final String RDP_CACHE_MEMCACHED_ENTITY_CONFIG_MAP = "entityConfigMap";
	
	//RDP字典Code
	public static final String RDP_CACHE_DICITEM_CODE = "code";
	
	//RDP字典名称
	public static final String RDP_CACHE_DICITEM_NAME = "name";
	
	//RDP字典缩写
	public static final String RDP_CACHE_DICITEM_SPELL = "spell";
	
	//CONFIG_MAP与实体配置MAP对应关系验证Key
	public static final String CONFIG_MAP_VALIDITY_MARK = "CONFIG_MAP_VALIDITY_MARK";
	/********************缓存启动方式  end********************/
}
