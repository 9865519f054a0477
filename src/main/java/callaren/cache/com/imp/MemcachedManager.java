/*
 * Runs the cache operations on the shared Memcached client behind a simple circuit breaker. Each
 * operation first asks isConnected; exceptions are swallowed and passed to exceptionHandler, which
 * on every second failure pauses all instances for one minute through the static nextConnectTime.
 */
package callaren.cache.com.imp;

import java.util.Calendar;
import java.util.Date;

import net.spy.memcached.MemcachedClient;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

import callaren.cache.com.ICacheManager;
import callaren.cache.com.MemcachedClientSingle;
import callaren.cache.util.CacheUtil;
import callaren.core.util.DateUtil;

/**
 * Memcached管理类，提供缓存的基础功能
 */
@Service
@Lazy
public class MemcachedManager implements ICacheManager {

    private MemcachedClient client;

    /**
     * 失败计数：连续两次失败后，在nextConnectTime之前暂停访问缓存。
     */
    public static int errorCount = 0;
    public static Date nextConnectTime = null;

    public MemcachedManager() {
        // When the cache is disabled this client is null, so every call throws, is caught and
        // counts as a failure.
        this.client = MemcachedClientSingle.getInstance().getClient();
    }

    @Override
    public boolean isConnected() {
        if (nextConnectTime == null) {
            return true;
        }
        // Access resumes once that time passes; nextConnectTime is never set back to null.
        if (nextConnectTime.getTime() > new Date().getTime()) {
            return false;
        }
        return true;
    }

    @Override
    public Object get(String key) {
        if (!this.isConnected()) {
            return null;
        }
        Object obj = null;
        try {
            // Entries are read and written under the CacheUtil.Encrypt form of the key; a miss, a
            // failure and a paused cache all return null.
            obj = client.get(CacheUtil.Encrypt(key));
        } catch (Exception e) {
            this.exceptionHandler();
        }
        return obj;
    }

    @Override
    public void put(String key, Object obj, int expirationTime) {
        if (obj == null) {
            return;
        }
        if (!this.isConnected()) {
            return;
        }
        try {
            client.set(CacheUtil.Encrypt(key), expirationTime, obj);
        } catch (Exception e) {
            this.exceptionHandler();
        }
    }

    @Override
    public void replace(String key, Object obj, int expirationTime) {
        if (obj == null) {
            return;
        }
        if (!this.isConnected()) {
            return;
        }
        try {
            // Memcached replace stores only when the key already exists.
            client.replace(CacheUtil.Encrypt(key), expirationTime, obj);
        } catch (Exception e) {
            this.exceptionHandler();
        }
    }

    @Override
    public void remove(String key) {
        if (!this.isConnected()) {
            return;
        }
        try {
            client.delete(CacheUtil.Encrypt(key));
        } catch (Exception e) {
            this.exceptionHandler();
        }
    }

    /**
     * 清除cache中的所有对象。
     */
    @Override
    public void flushAll() {
        if (!this.isConnected()) {
            return;
        }
        try {
            client.flush();
        } catch (Exception e) {
            this.exceptionHandler();
        }
    }

    private synchronized void exceptionHandler() {
        errorCount++;
        // The count is static and successes never reset it, so failures need not be consecutive;
        // e.g. failures at 10:00 and 10:05 set nextConnectTime to 10:06 and reset the count to 0.
        if (errorCount < 2) {
            return;
        }
        errorCount = 0;
        nextConnectTime = DateUtil.addDate(new Date(), Calendar.MINUTE, 1);
    }

}
