package callaren.cache.cons;

/**
 * Key names for Memcached client settings and status markers. Renaming a string here changes which
 * property or cache key gets looked up, so existing configuration files must use the same names.
 * MEMCACHED_IS_CONNECTED_MARK_REFRESH_DEFAULT_TIME is in seconds, so 60 means the connection mark
 * is refreshed once a minute. REDIRECT_LOCALHOST marks the case where a remote server address of
 * localhost is redirected to the local IP.
 */
public class MemcachedConstants {
	
	//Memcached身份认证用户名
	public static final String AUTH_USERNAME = "username";
	
	//Memcached身份认证密码
	public static final String AUTH_PASSWORD = "password";
	
	//Memcached服务器IP地址
	public static final String PROPERTY_SERVERS = "servers";
	
	//Memcached服务器连接协议
	public static final String PROPERTY_PROTOCOL = "protocol";
	
	//用来控制 Memcached Java 客户端的行为 服务器故障的时候，多个请求被转移到其余可用的结点上去
	//false 客户端在试图连接一次之后便不再尝试
	//true 客户端在一个连接失败后允许 Memcached客户端不断的尝试重复连接
	public static final String PROPERTY_DAEMON = "daemon";
	
	//连接失败模式 默认值:Redistribute
	//有Redistribute、Retry、Cancel等参数可供选择
	//一个存储节点宕机后,默认的Redistribute模式会将对失败节点的访问哈希到可用的节点上，这将造成失败节点的大量请求
	//但对性能有要求的应用来说Cancel模式更适合，因为大量的请求在服务器短暂故障时会造成缓存穿透问题。
	public static final String PROPERTY_FAILURE_MODE="failureMode";
	
	//计算哈希值的算法 默认值：MemcachedClient.NATIVE_HASH
	//有NATIVE_HASH、OLD_COMPAT_HASH、CRC_HASH、FNV1_HASH、FNV1A_HASH 算法可供选择
	public static final String PROPERTY_HASH_ALG="hashAlg";
	
	//存储节点定位方式 默认值：MemcachedClient.ArrayMod
	//有ArrayMod、Consistent、VBucket 3种选择
	//ArrayMod 的方式根据存储节点个数进行取余操作,采用的是廉价的哈希运算方式
	//一致性Hash Consistent用的是 Ketama 算法,减少了服务器故障、扩容等情况对数据分布的影响
	//具备较好的失败重试（client.setFailureMode方法可选择重试策略）时，VBucket才能发挥出高可用集群的优势，去除 Memcached服务器自身单点故障带来的影响
	public static final String PROPERTY_LOCATOR_TYPE="locatorType";
	
	//用来控制服务器在故障恢复之后,多长时间会尝试进行重连 默认值：30秒
	//当系统过载时，适当的有意的增大该值可以节约客户端频繁重试所带来的消耗
	public static final String PROPERTY_MAX_RECONNECT_DELAY="maxReconnectDelay";
	
	//操作工厂,默认值：CacheOperationFactory
	//框架提供了两种可选的工厂，即 CacheOperationFactory和BinaryOperationFactory,实现类为DefaultConnectionFactory()
	public static final String PROPERTY_OP_FACT="opFact";
	
	//队列内操作超时时间,默认值：DefaultConnectionFactory.DEFAULT_OP_TIMEOUT
	//超时时间越短，对故障的放大就越低，所以及时发现故障对于这种情况非常重要
	//让操作响应变慢甚至断开响应的故障点应该等同于断开响应
	//因为每次处理都需要设备资源的消耗，长久下去就会造成断开响应的情况。但是超时时间也不应设置的太短
	//因为处理的时间取决于内容，平均处理时间就是一个非常不错的参考指标
	public static final String PROPERTY_OP_TIMEOUT="opTimeout";
	
	//operation 所使用的 Memcached操作对象,默认值：int (16384) ,一般设置8~32KB就可以了
	//如果想存储的数据总是小于等于这个尺寸，那么这个值应该设为略小于这个尺寸的值
	//尽管 Memcached能存储最大为1MB的数据，但缓存的效率要好于直接。考虑数据量越大性能就会下降的原理，将尺寸调整到实际需要的程度应该是一个更好的选择
	public static final String PROPERTY_READ_BUFFER_SIZE="readBufferSize";
	
	//操作队列工厂
	public static final String PROPERTY_OP_QUEUE_FACTORY="opQueueFactory";
	
	//等待队列内操作超时的时间
	public static final String PROPERTY_OP_QUEUE_MAX_BLOCK_TIME="opQueueMaxBlockTime";
	
	//操作队列所使用的 Queue 工厂,开发者可以通过实现 BlockingQueue接口常见队列
	public static final String PROPERTY_READ_OP_QUEUE_FACTORY="readOpQueueFactory";
	
	//是否优化操作
	public static final String PROPERTY_SHOULD_OPTIMIZE="shouldOptimize";
	
	//超时异常阈值
	public static final String PROPERTY_TIMEOUT_EXCEPTION_THRESHOLD="timeoutExceptionThreshold";
	
	//用这种方式调用了SpyGlass 的ObjectTranscoder实现序列化,可以自己实现最优化最快序列化方式
	public static final String PROPERTY_TRANSCODER="transcoder";
	
	//关闭TCP的延迟发送功能,0|1
	public static final String PROPERTY_USE_NAGLE_ALGORITHM="useNagleAlgorithm";
	
	//操作队列所使用的 Queue
	public static final String PROPERTY_WRITE_OP_QUEUE_FACTORY="writeOpQueueFactory";
	
	//Memcached客户端是否连接标识Key
	public static final String MEMCACHED_IS_CONNECTED_KEY = "memcachedIsConnectedKey";
	
	//Memcached客户端错误数量标识名称
	public static final String MEMCACHED_ERROR_COUNT_KEY = "memcachedErrorCountKey";
	
	//Memcached客户端连接状态标志刷新时间 单位：秒
	public static final int MEMCACHED_IS_CONNECTED_MARK_REFRESH_DEFAULT_TIME = 60;
	
	//远程Memcached服务器地址为localhost，重定向为本机IP标识
	public static final String REDIRECT_LOCALHOST = "redirectlocalhost";
}
