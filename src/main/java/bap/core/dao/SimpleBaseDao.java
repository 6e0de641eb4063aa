package bap.core.dao;

import bap.core.domain.IdEntity;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * base dao  
 * <pre>
 * 1.提供核心的简单的增删改查 --》无查询条件!!
 */
@Repository
@Scope("singleton")
@Transactional
public class SimpleBaseDao{

	/**
	 * A plain instance, not a Spring bean, so the annotations on this class set the transaction
	 * for each call. BaseDao inherits this field, so every BaseDao also holds its own copy.
	 */
	private final bap.core.strongbox.dao.SimpleBaseDao simpleBaseDao = new bap.core.strongbox.dao.SimpleBaseDao();

	/**
	 * 根据id获取对应的pojo对象
	 * @param <T>
	 * @param entityClass
	 * @param id
	 */
	@Transactional(readOnly=true)
	public <T> T get(Class<T> entityClass, Serializable id) {
		return simpleBaseDao.get(entityClass, id);
	}

	/**
	 * 获取由id来获取的对象代理
	 * @param <T> 实体&抽象类型
	 * @param entityClass 代理实体class
	 * @param id 实体主键id
	 */
	@Transactional(readOnly=true)
	public <T> T load(Class<T> entityClass, Serializable id) {

		return simpleBaseDao.load(entityClass, id);
	}
	
	
	/**
	 * 保存记录
	 * <pre>
	 *   保存后，返回的是该对象的Id。获取ID值可以用于单据中主子关联。<br>
	 *   例如：保存销售单据，保存销售单主表，返回ID，将ID赋值给明细表。
	 * @param entity
	 */
	public Serializable save(IdEntity entity) {
		// Chosen only when the argument's static type is IdEntity. An IdEntity held in an Object
		// reference goes to save(Object), and no id is returned.
		return simpleBaseDao.save(entity);
		
	}
	
	/**
	 * 保存非IdEntity的实体对象。由hibernate根据hibernate-mapping文档确定主键模式
	 * <pre>
	 * 
	 · 当<id>为uuid.hex时，生成的entity主键统一固定为32位字符串，因为uuid可能生成小写或大写，
       所以当判断主键一致时，请统一大小写之后再判断
	 * @param entity
	 */
	public void save(Object entity) {
		simpleBaseDao.save(entity);
		
	}

	/**
	 * 修改记录
	 * <pre>
	 * 在以下情况下适合使用：
	 *   1.更新含有UNIQUE约束关系的值时。
	 *   2.保存单据时
	 * @param entity
	 */
	public void update(IdEntity entity) {
		// The overload is picked by static type, as with save.
		simpleBaseDao.update(entity);
		
	}
	/**
	 *  修改非IdEntity的实体对象，即更新 
	 *   更新非IdEntity对象时不需要考虑主键的类型，由hibernate根据hibernate-mapping文档确定主键模式
	 *   当修改非IdEntity的实体对象时，唯一标识符取自于<id>标签的name属性。
	 * @param entity
	 */
	public void update(Object entity) {

		simpleBaseDao.update(entity);
	}

	/**
	 * 添加分为添加或者是修改如果主键值不为null那么为修改 如果主键值为null则属于新增
	 * @param entity
	 */
	public void saveOrUpdate(Object entity) {
		simpleBaseDao.saveOrUpdate(entity);
		
	}

	/**
	 * 删除操作（IdEntity主键为自增或者uuid）
	 * @param entitys
	 */
	public void delete(IdEntity ... entitys) {
		simpleBaseDao.delete(entitys);
	}
	
	/**
	 * 批量删除实体数据
	 * <pre>
	 * @param entityClass  删除时的实体类型
	 * @param id        删除的数值
	 */
	public int delete(Class entityClass,Serializable ... id){
		// delete(SomeEntity.class) with no ids resolves to delete(Class), which removes every row,
		// not to this varargs form.
		return simpleBaseDao.delete(entityClass, id);
	}
	
	/**
	 * 删除 指定class 所有数据
	 * @param clazz -- 指定class
	 * @return 删除的记录数
	 */
	public int delete(Class clazz) {
		return simpleBaseDao.delete(clazz);
	}

	/**
	 * 查询所有数据
	 * <pre>
	 * @return
	 */
	public <T> List<T> loadAll(Class<T> entityClass){
		// Not readOnly, unlike get and load, so it runs in the read-write class transaction.
		return simpleBaseDao.loadAll(entityClass);
	}


	/**
	 * 获取会话session
	 * @return
	 */
	public Session getSession(){
		return simpleBaseDao.getSession();
	}

	/**
	 * 获取sessionFactory
	 * @return
	 */
	public SessionFactory getSessionFactory(){
		return simpleBaseDao.getSessionFactory();
	}

}
