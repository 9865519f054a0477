package callaren.core.orm.jpa;

import java.util.List;

/**
 * JPA基础数据访问接口。find、save、update、deleteBatch、findByJpql、findBySql、
 * saveBatch、updateBatch由ObjectMonitorAdvisor进行缓存处理。
 */
public interface IBaseDAO {

	/**
	 * 按主键查询实体，不存在时返回null。
	 */
	<T> T find(Class<T> clz, String id);

	/**
	 * 查询实体的全部记录（不经过缓存）。
	 */
	<T> List<T> findAll(Class<T> clz);

	/**
	 * 保存实体：无主键时新增并将主键写回实体，有主键时保存修改。
	 */
	void save(Object entity);

	/**
	 * 修改实体。
	 */
	void update(Object entity);

	/**
	 * 按主键批量删除实体。
	 */
	void deleteBatch(Class<?> clz, String[] ids);

	/**
	 * JPQL查询，参数按位置?1、?2……传入。
	 */
	<T> List<T> findByJpql(String jpql, Object[] params, Class<T> clz);

	/**
	 * 原生SQL查询，参数按位置?1、?2……传入。
	 */
	<T> List<T> findBySql(String sql, Object[] params, Class<T> clz);

	/**
	 * 批量保存，每batchSize条提交到数据库一次。
	 */
	void saveBatch(Object[] entitys, int batchSize);

	/**
	 * 批量修改，每batchSize条提交到数据库一次。
	 */
	void updateBatch(Object[] entitys, int batchSize);
}
