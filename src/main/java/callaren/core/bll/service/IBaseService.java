package callaren.core.bll.service;

import java.util.List;

/**
 * 基础业务接口类
 */
public interface IBaseService<T> {

	/**
	 * 查询全部实体
	 */
	List<T> findAll();

	/**
	 * 保存实体，已有主键时保存修改
	 */
	void save(Object obj);

	/**
	 * 修改实体
	 */
	void update(Object obj);

	/**
	 * 批量保存实体
	 */
	void saveBatch(Object[] entitys, int batchSize);

	/**
	 * 批量修改实体
	 */
	void updateBatch(Object[] entitys, int batchSize);

	/**
	 * 按主键删除实体
	 */
	void delete(String id);

	/**
	 * 按主键批量删除实体
	 */
	void delete(String[] ids);
}
