/*
 * Implements the base DAO on one container-managed EntityManager, with each public call in a
 * Spring transaction. Batch methods loop over the single save or update and flush and clear the
 * persistence context every batchSize items, and queries bind their parameters by position.
 */
package callaren.core.orm.jpa.imp;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import callaren.core.orm.jpa.IBaseDAO;

/**
 * JPA基础数据访问实现类
 *
 * @see IBaseDAO
 */
@Repository
@Transactional
public class BaseDAOImp implements IBaseDAO {

	@PersistenceContext
	private EntityManager em;

	@Override
	public <T> T find(Class<T> clz, String id) {
		return em.find(clz, id);
	}

	@Override
	public <T> List<T> findAll(Class<T> clz) {
		return em.createQuery("from " + clz.getName(), clz).getResultList();
	}

	@Override
	public void save(Object entity) {
		// A null identifier means a new entity, so persist assigns the generated id onto the
		// object; otherwise merge copies its state onto the managed row.
		if (em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity) == null) {
			em.persist(entity);
		} else {
			em.merge(entity);
		}
	}

	@Override
	public void update(Object entity) {
		em.merge(entity);
	}

	@Override
	public void deleteBatch(Class<?> clz, String[] ids) {
		for (String id : ids) {
			Object entity = em.find(clz, id);
			// Ids with no row are skipped rather than failing the whole batch.
			if (entity != null) {
				em.remove(entity);
			}
		}
	}

	@Override
	public <T> List<T> findByJpql(String jpql, Object[] params, Class<T> clz) {
		return setParams(em.createQuery(jpql, clz), params).getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> findBySql(String sql, Object[] params, Class<T> clz) {
		return setParams(em.createNativeQuery(sql, clz), params).getResultList();
	}

	@Override
	public void saveBatch(Object[] entitys, int batchSize) {
		for (int i = 0; i < entitys.length; i++) {
			save(entitys[i]);
			flushBatch(i, batchSize);
		}
	}

	@Override
	public void updateBatch(Object[] entitys, int batchSize) {
		for (int i = 0; i < entitys.length; i++) {
			update(entitys[i]);
			flushBatch(i, batchSize);
		}
	}

	private void flushBatch(int i, int batchSize) {
		// With batchSize 10 and 25 items, flush and clear run after the 10th and 20th; the last 5
		// are written at commit. clear detaches earlier items, and batchSize must be positive or
		// the modulo throws.
		if ((i + 1) % batchSize == 0) {
			em.flush();
			em.clear();
		}
	}

	private <Q extends Query> Q setParams(Q query, Object[] params) {
		// Position i of the array binds ?(i+1); a null array binds nothing.
		for (int i = 0; params != null && i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
		return query;
	}
}
