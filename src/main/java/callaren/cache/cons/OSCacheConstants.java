/*
 * Integer codes for cache operations: 1 to 4 for local add, update, delete and flush, and 20 to 23
 * for the same four as entries sent across a cluster. The two ranges do not overlap, so one int
 * tells which kind it is.
 */
package callaren.cache.cons;

public class OSCacheConstants {

	/**
	 * 数据缓存添加.
	 */
	public static final int ACTION_ADD_OBJ = 1;

	/**
	 * 数据缓存修改.
	 */
	public static final int ACTION_UPDATE_OBJ = 2;

	/**
	 * 数据缓存删除.
	 */
	public static final int ACTION_DELETE_OBJ = 3;

	/**
	 * 数据缓存清除.
	 */
	public static final int ACTION_FLUSH_OBJ = 4;

	/**
	 *  传递对象在网络中是ADD能序列化的
	 */
	public static final int CLUSTER_ENTRY_ADD = 20;

	/**
	 *  传递对象在网络中是Update能序列化的
	 */
	public static final int CLUSTER_ENTRY_UPDATE = 21;

	/**
	 *  传递对象在网络中是Delete能序列化的
	 */
	public static final int CLUSTER_ENTRY_DELETE = 22;

	/**
	 * 传递对象在网络中是Flush能序列化的
	 */
	public static final int CLUSTER_FLUSH = 23;
}
