package callaren.cache.com.imp;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;
import com.opensymphony.oscache.web.filter.ExpiresRefreshPolicy;

import callaren.cache.com.CacheAdministratorSingle;
import callaren.cache.com.ICacheManager;
import callaren.core.util.LogUtil;

/**
 * OSCache管理类，提供缓存的基础功能
 */
public class OSCacheManager implements ICacheManager {

    private GeneralCacheAdministrator admin = CacheAdministratorSingle.getInstance().getCacheAdmin();

    @Override
    public boolean isConnected() {
        // Always true, because this back end has no pause after failures.
        return true;
    }

    @Override
    public Object get(String key) {
        Object obj = null;
        try {
            // A miss or a stale entry throws NeedsRefreshException, and get then returns null.
            obj = admin.getFromCache(key);
        } catch (NeedsRefreshException nre) {
            // The item was not found and the cache entry needs to be
            // updated.  We cancel the update so other requests can try
            // to update the entry.
            admin.cancelUpdate(key);
        }
        return obj;
    }

    public Object get(String key, int time) {
        Object obj = null;
        try {
            // time is the refresh period in seconds. An older entry counts as stale and yields
            // null.
            obj = admin.getFromCache(key, time);
        } catch (NeedsRefreshException nre) {
            // The item was not found and the cache entry needs to be
            // updated.  We cancel the update so other requests can try
            // to update the entry.
            admin.cancelUpdate(key);
        }
        return obj;
    }

    @Override
    public void put(String key, Object obj, int expirationTime) {
        try {
            // The entry expires expirationTime seconds after it is stored.
            admin.putInCache(key, obj, new ExpiresRefreshPolicy(expirationTime));
        } catch (Exception e) {
            LogUtil.error("缓存对象到OSCache失败！");
        }
    }

    @Override
    public void replace(String key, Object obj, int expirationTime) {
        try {
            // Unlike Memcached replace, this stores the value even if the key was absent.
            remove(key);
            put(key, obj, expirationTime);
        } catch (Exception e) {
            LogUtil.error("从OSCache更新对象失败！");
        }
    }

    @Override
    public void remove(String key) {
        try {
            admin.flushEntry(key);
        } catch (Exception e) {
            LogUtil.error("从OSCache删除对象失败！");
        }
    }

    @Override
    public void flushAll() {
        try {
            admin.flushAll();
        } catch (Exception e) {
            LogUtil.error("从OSCache删除所有对象失败！");
        }
    }

}
