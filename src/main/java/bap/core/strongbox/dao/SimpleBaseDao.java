/*
 * Thin Hibernate DAO: each method takes the thread's current Session from getSession, which asks
 * getSessionFactory, then runs one get, load, persist, merge, saveOrUpdate, delete or Criteria
 * call. The factory is fetched from Spring once and cached, but is handed out only while
 * CheckProduct.checkResult is 0.
 */
package bap.core.strongbox.dao;

import bap.core.config.util.spring.SpringContextHolder;
import bap.core.domain.IdEntity;
import bap.core.strongbox.serial.CheckProduct;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

public class SimpleBaseDao{

	/* 用于lazy调用解决获取session */
	private SessionFactory sessionFactory;

	/**
	 * 根据主键实例化实体
	 * 
	 * @param entityClass
	 * @param id
	 * @return
	 */
	@Transactional(readOnly = true)
	public <T> T get(final Class<T> entityClass, final Serializable id) {
		if (id == null) {
			return null;
		}

		// A null id returns null without touching the session, and load below does the same.
		return (T) getSession().get(entityClass, id);
	}

	/**
	 * 延迟加载实体
	 * 
	 * @param entityClass
	 * @param id
	 * @return
	 */
	@Transactional(readOnly = true)
	public <T> T load(final Class<T> entityClass, final Serializable id) {
		if (id == null) {
			return null;
		}

		// Hibernate load may return an uninitialized proxy, so a missing row surfaces only when
		// the proxy is first accessed.
		return (T) getSession().load(entityClass, id);
	}

	/**
	 * 保存对象
	 * 
	 * @param entity
	 */
	public Serializable save(final IdEntity entity) {
		Assert.notNull(entity, "entity不能为空");

		getSession().persist(entity);
		// The id is read after persist, so an id assigned during persist by a generator such as
		// CustomIdGenerator is returned.
		return entity.getId();
	}

	/**
	 * 保存对象
	 * 
	 * @param entity
	 */
	public void save(final Object entity) {
		Assert.notNull(entity, "entity不能为空");
		getSession().persist(entity);
	}

	/**
	 * 修改对象
	 * 
	 * @param entity
	 */
	public void update(IdEntity entity) {
		Assert.notNull(entity, "对象不能为空！");
		// merge copies the state onto a managed instance and returns that instance; the return
		// value is discarded here, so the argument itself stays detached.
		getSession().merge(entity);
	}

	/**
	 * 修改对象
	 * 
	 * @param entity
	 */
	public void update(Object entity) {
		Assert.notNull(entity, "对象不能为空！");
		getSession().merge(entity);
	}

	/**
	 * 保存或者修改数据
	 * 
	 * @param entity
	 */
	public void saveOrUpdate(Object entity) {
		Assert.notNull(entity, "对象不能为空！");
		getSession().saveOrUpdate(entity);
	}

	/**
	 * 删除对象
	 * 
	 * @param entitys
	 */
	public void delete(IdEntity... entitys) {
		Assert.notNull(entitys, "集合不能为空！");
		Assert.notEmpty(entitys, "集合元素不能为空！");
		Session session = getSession();
		for (IdEntity e : entitys) {
			session.delete(e);
		}
	}

	/**
	 * 根据主键删除对象
	 * 
	 * @param id
	 */
	public int delete(Class entityClass, Serializable... id) {
		Assert.notNull(id, "参数不能为空！");
		Assert.noNullElements(id, "参数元素不能为空！");
		Session session = getSession();
		int count = 0;
		for (Serializable serializable : id) {
			try {
				// Each id is loaded and deleted in turn; an exception stops the loop, and
				// deletions already issued remain in the session.
				session.delete(load(entityClass, serializable));
				count++;
			} catch (Exception e) {
				throw e;
			}
		}
		return count;
	}

	/**
	 * 删除所有
	 * 
	 * @param entityClass
	 * @return
	 */
	public int delete(final Class entityClass) {
		// Bulk HQL delete by simple class name that returns the affected row count; it runs
		// without loading entities, so no cascades or session updates happen.
		return getSession().createQuery("delete " + entityClass.getSimpleName()).executeUpdate();
	}

	/**
	 * 加载全部实体
	 * 
	 * @param <T>
	 * 
	 * @return
	 */
	public <T> List<T> loadAll(final Class<T> entityClass) {

		Session session = getSession();
		Criteria criteria = session.createCriteria(entityClass);
		// Removes duplicate root entities that eager joined fetches would otherwise repeat in the
		// list.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return criteria.list();
	}

	// ---------------------------Session与实体类CRUD操作------------------------------//

	/**
	 * 获取当前的session
	 * 
	 * @return
	 */
	public Session getSession() {
		return getSessionFactory().getCurrentSession();
	}

	// ------------------------------其它基本方法------------------------------------------//

	/**
	 * 获取sessionFactory,用于某些特殊底层操作
	 * 
	 * @return
	 */
	public SessionFactory getSessionFactory() {
	  // The field is filled from Spring on the first call and reused afterwards; if checkResult is
	  // null or not 0, the method returns null even when the field is filled, and getSession then
	  // fails on that null.
	  return CheckProduct.checkResult != null && CheckProduct.checkResult == 0 ? sessionFactory == null ? (sessionFactory = SpringContextHolder.getBean(SessionFactory.class)) : sessionFactory : null;
	}

}
