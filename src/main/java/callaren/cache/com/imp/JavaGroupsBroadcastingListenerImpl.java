package callaren.cache.com.imp;

import com.opensymphony.oscache.base.events.CacheEntryEvent;
import com.opensymphony.oscache.base.events.CachewideEvent;
import com.opensymphony.oscache.plugins.clustersupport.ClusterNotification;
import com.opensymphony.oscache.plugins.clustersupport.JavaGroupsBroadcastingListener;

import java.util.Date;

import callaren.cache.com.QflagCacheEvent;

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
        // Types 20 and 21 are the custom codes sent by cacheEntryAdded and cacheEntryUpdated
        // below.
        switch (message.getType()) {
            case 1: // 删除单个缓存条目
                if (message.getData() != null) {
                    String key = (String) message.getData();
                    cache.removeEntry(key);
                }
                break;
            case 4: // 清除整个缓存
                if (message.getData() != null) {
                    Date date = (Date) message.getData();
                    // The "CLUSTER" origin keeps cacheFlushed from sending the flush back.
                    cache.flushAll(date, "CLUSTER");
                }
                break;
            case 20: // 其他节点新增缓存条目
                if (message.getData() instanceof QflagCacheEvent) {
                    QflagCacheEvent event = (QflagCacheEvent) message.getData();
                    // The "CLUSTER" origin makes this node's cacheEntryAdded and cacheEntryUpdated
                    // skip rebroadcasting, so a change is not echoed back around the cluster.
                    cache.putInCache(event.getKey(), event.getEntry().getContent(), null, null, "CLUSTER");
                }
                break;
            case 21: // 其他节点更新缓存条目
                if (message.getData() instanceof QflagCacheEvent) {
                    QflagCacheEvent event = (QflagCacheEvent) message.getData();
                    // An update is applied the same way as an add, by overwriting the entry.
                    cache.putInCache(event.getKey(), event.getEntry().getContent(), null, null, "CLUSTER");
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
        if ("CLUSTER".equals(event.getOrigin()) == false) {
            // The receiver only applies QflagCacheEvent payloads, so this type must stay matched
            // with handleClusterNotification.
            sendNotification(new ClusterNotification(20, new QflagCacheEvent(event.getMap(),
                    event.getEntry(), "CLUSTER")));
        }
    }

    /**
     * 更新缓存对象时向广播事件
     */
    @Override
    public void cacheEntryUpdated(CacheEntryEvent event) {
        super.cacheEntryUpdated(event);

        // avoid re-retrasmitt the notification
        if ("CLUSTER".equals(event.getOrigin()) == false) {
            sendNotification(new ClusterNotification(21, new QflagCacheEvent(event.getMap(),
                    event.getEntry(), "CLUSTER")));
        }
    }

    @Override
    public void cacheFlushed(CachewideEvent event) {
        super.cacheFlushed(event);
        // avoid re-retrasmitt the notification
        if ((!"NESTED".equals(event.getOrigin())) && (!"CLUSTER".equals(event.getOrigin()))) {
            sendNotification(new ClusterNotification(4, event.getDate()));
        }
    }

}
