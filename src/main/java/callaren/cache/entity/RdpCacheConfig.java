/*
 * Persistent row describing how one entity class or one service method is cached, read and written
 * through plain getters and setters. Because @Id sits on a field, JPA maps the fields directly,
 * and the id is generated as a UUID string on persist, so it stays null until the entity is saved.
 */
package callaren.cache.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

import callaren.cache.cons.CacheConstants;

/**
 * 缓存配置实体，对应表rdp_cache_config。
 * cacheType：1为实体配置（按className），2为方法自定义配置（按className.methodName）；
 * storePlace：1为OSCache，2为Memcached；expirationTime单位为秒。
 */
@Entity
@Table(name = CacheConstants.RDP_CACHE_CONFIG)
public class RdpCacheConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persisted; the DAO's save treats a null identifier as a new row and a set one as
	 * a change to an existing row.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;

	/** 缓存类型 */
	private String cacheType;

	/** 实体类名或Service实现类名 */
	private String className;

	/** 方法名（自定义配置） */
	private String methodName;

	/** 存储方式 */
	private String storePlace;

	/** 过期时间（秒） */
	private int expirationTime;

	/** 是否缓存查询结果 */
	private boolean isCacheFindAll;

	/** 是否停用 */
	private boolean isDisabled;

	/** 是否删除 */
	private boolean isdel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCacheType() {
		return cacheType;
	}

	public void setCacheType(String cacheType) {
		this.cacheType = cacheType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getStorePlace() {
		return storePlace;
	}

	public void setStorePlace(String storePlace) {
		this.storePlace = storePlace;
	}

	public int getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(int expirationTime) {
		this.expirationTime = expirationTime;
	}

	/**
	 * The getIs prefix on a boolean still gives a bean property named isCacheFindAll under
	 * JavaBeans introspection.
	 */
	public boolean getIsCacheFindAll() {
		return isCacheFindAll;
	}

	public void setIsCacheFindAll(boolean isCacheFindAll) {
		this.isCacheFindAll = isCacheFindAll;
	}

	/**
	 * When true the row stops caching, as the advisor test shows: a save after disabling puts
	 * nothing in the cache.
	 */
	public boolean getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	/**
	 * Rows marked deleted stay in the table but are left out when the configuration maps are
	 * loaded.
	 */
	public boolean getIsdel() {
		return isdel;
	}

	public void setIsdel(boolean isdel) {
		this.isdel = isdel;
	}
}
