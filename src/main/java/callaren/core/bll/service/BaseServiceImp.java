/*
 * Generic service that forwards every call to the injected DAO, supplying the entity class where
 * the DAO needs one; a single-id delete goes through the same batch delete as the array form.
 */
package callaren.core.bll.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

import callaren.core.orm.jpa.IBaseDAO;

/**
 * 基础业务实现类，实体类型取自子类的泛型参数
 *
 * @see IBaseService
 */
public class BaseServiceImp<T> implements IBaseService<T> {

	@Autowired
	private IBaseDAO baseDAO;

	@SuppressWarnings("unchecked")
	private final Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), BaseServiceImp.class);

	@Override
	public List<T> findAll() {
		return baseDAO.findAll(entityClass);
	}

	@Override
	public void save(Object obj) {
		baseDAO.save(obj);
	}

	@Override
	public void update(Object obj) {
		baseDAO.update(obj);
	}

	@Override
	public void saveBatch(Object[] entitys, int batchSize) {
		baseDAO.saveBatch(entitys, batchSize);
	}

	@Override
	public void updateBatch(Object[] entitys, int batchSize) {
		baseDAO.updateBatch(entitys, batchSize);
	}

	@Override
	public void delete(String id) {
		delete(new String[] { id });
	}

	@Override
	public void delete(String[] ids) {
		baseDAO.deleteBatch(entityClass, ids);
	}
}
