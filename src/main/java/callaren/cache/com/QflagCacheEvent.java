/*
 * Holds one cache entry plus the origin passed to the base event; getKey and getEntry both read
 * that stored entry, so a null entry makes getKey throw a NullPointerException.
 */
package callaren.cache.com;

import java.io.Serializable;

import com.opensymphony.oscache.base.Cache;
import com.opensymphony.oscache.base.CacheEntry;
import com.opensymphony.oscache.base.events.CacheEvent;

/**
 * 可在集群节点间传递的缓存条目事件：只序列化缓存条目，不携带所在的Cache（map只为与CacheEntryEvent相同的构造参数）。
 */
public class QflagCacheEvent extends CacheEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 缓存条目 */
	private CacheEntry entry;

	public QflagCacheEvent(Cache map, CacheEntry entry, String origin) {
		super(origin);
		this.entry = entry;
	}

	public String getKey() {
		return entry.getKey();
	}

	public CacheEntry getEntry() {
		return entry;
	}
}
