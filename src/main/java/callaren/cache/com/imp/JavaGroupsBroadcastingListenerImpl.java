/*
 * Extends OSCache's JavaGroups broadcasting listener so that additions and updates, not only
 * flushes, reach the other cluster nodes. Local events arrive in cacheEntryAdded,
 * cacheEntryUpdated and cacheFlushed, which send a ClusterNotification unless the event came from
 * the cluster. Remote nodes apply it in handleClusterNotification with CLUSTER_ORIGIN, and that
 * tag stops a received change from being sent out again and looping between nodes.
 */
package callaren.cache.com.imp;

import com.opensymphony.oscache.base.Cache;
import com.opensymphony.oscache.base.events.CacheEntryEvent;
import com.opensymphony.oscache.base.events.CachewideEvent;
import com.opensymphony.oscache.plugins.clustersupport.ClusterNotification;
import com.opensymphony.oscache.plugins.clustersupport.JavaGroupsBroadcastingListener;

import java.util.Date;

import callaren.cache.com.QflagCacheEvent;
import callaren.cache.cons.OSCacheConstants;

/**
 * 创建JavaGroupsBroadcastingListener子类，
 * 来改变JavaGroups的消息广播对象为CacheEntryEvent
 */
public class JavaGroupsBroadcastingListenerImpl extends JavaGroupsBroadcastingListener {
    /**
     * 处理从其他节点收到的消息的方法
     */
    @SuppressWarnings("deprecation")
    public void handleClusterNotification(ClusterNotification message) {
        // CLUSTER_ENTRY_ADD and CLUSTER_ENTRY_UPDATE are the custom codes sent by cacheEntryAdded
        // and cacheEntryUpdated below.
        switch (message.getType()) {
            // The key arrives as the notification data and is cast to String.
            case ClusterNotification.FLUSH_KEY: // 删除单个缓存条目
                if (message.getData() != null) {
                    cache.removeEntry((String) message.getData());
                }
                break;
            case ClusterNotification.FLUSH_CACHE: // 清除整个缓存
                if (message.getData() != null) {
                    // The "CLUSTER" origin keeps cacheFlushed from sending the flush back.
                    cache.flushAll((Date) message.getData(), CLUSTER_ORIGIN);
                }
                break;
            case OSCacheConstants.CLUSTER_ENTRY_ADD: // 其他节点新增缓存条目
                if (message.getData() instanceof QflagCacheEvent) {
                    QflagCacheEvent event = (QflagCacheEvent) message.getData();
                    // Data that is not a QflagCacheEvent, null included, is ignored; the content
                    // is stored with no groups and no refresh policy, so the sender's expiry
                    // setting is not carried over.
                    cache.putInCache(event.getKey(), event.getEntry().getContent(), null, null, CLUSTER_ORIGIN);
                }
                break;
            case OSCacheConstants.CLUSTER_ENTRY_UPDATE: // 其他节点更新缓存条目
                if (message.getData() instanceof QflagCacheEvent) {
                    QflagCacheEvent event = (QflagCacheEvent) message.getData();
                    // Updates are applied exactly like adds, by putting the content under the same
                    // key.
                    cache.putInCache(event.getKey(), event.getEntry().getContent(), null, null, CLUSTER_ORIGIN);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加缓存对象时向广播事件
     */
    @Override
    public void cacheEntryAdded(CacheEntryEvent event) {
        super.cacheEntryAdded(event);

        // avoid re-retrasmitt the notification
        if (CLUSTER_ORIGIN.equals(event.getOrigin()) == false) {
            // Only locally made adds are sent; the payload is tagged CLUSTER_ORIGIN, so applying
            // it on a remote node fires cacheEntryAdded there without another broadcast.
            sendNotification(new ClusterNotification(OSCacheConstants.CLUSTER_ENTRY_ADD,
                    new QflagCacheEvent(event.getMap(), event.getEntry(), CLUSTER_ORIGIN)));
        }
    }

    /**
     * 更新缓存对象时向广播事件
     */
    @Override
    public void cacheEntryUpdated(CacheEntryEvent event) {
        super.cacheEntryUpdated(event);

        // avoid re-retrasmitt the notification
        if (CLUSTER_ORIGIN.equals(event.getOrigin()) == false) {
            sendNotification(new ClusterNotification(OSCacheConstants.CLUSTER_ENTRY_UPDATE,
                    new QflagCacheEvent(event.getMap(), event.getEntry(), CLUSTER_ORIGIN)));
        }
    }

    /**
     * A flush is broadcast with its date unless it is nested inside another cache operation or was
     * itself received from the cluster.
     */
    @Override
    public void cacheFlushed(CachewideEvent event) {
        super.cacheFlushed(event);
        // avoid re-retrasmitt the notification
        if ((!Cache.NESTED_EVENT.equals(event.getOrigin())) && (!CLUSTER_ORIGIN.equals(event.getOrigin()))) {
            sendNotification(new ClusterNotification(ClusterNotification.FLUSH_CACHE, event.getDate()));
        }
    }

}
