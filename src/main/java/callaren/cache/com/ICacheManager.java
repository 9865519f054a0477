package callaren.cache.com;

/**
 * Implemented by MemcachedManager and OSCacheManager. get returns null both on a miss and when the
 * back end fails or is paused.
 */
public interface ICacheManager {

    /**
     * Cache连接管理，当连接失败自动断开访问。
     *
     * @return boolean
     */
    public boolean isConnected();

    /**
     * 获取Cache中存储的对象。
     *
     * @param key
     * @return Object
     */
    public Object get(String key);

    /**
     * 向Cache中存储对象。
     *
     * @param key
     * @param obj
     * @param expirationTime
     */
    public void put(String key, Object obj, int expirationTime);

    /**
     * 修改Cache中存储的对象。
     *
     * @param key
     * @param obj
     * @param expirationTime
     */
    public void replace(String key, Object obj, int expirationTime);

    /**
     * 删除Cache中的对象。
     *
     * @param key
     */
    public void remove(String key);

    /**
     * 清除cache中的所有对象。
     */
    public void flushAll();
}
