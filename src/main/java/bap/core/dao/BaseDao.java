package bap.core.dao;

import bap.core.dao.procedure.Parameter;
import bap.core.dao.procedure.Result;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基础dao 用来对原生态hibernate api 功能进行封装
 * <pre>
 * 1.封装对于procedure的调用   -- 支持select 与非selete 语句 支持简单的返回类型与复杂的返回类型
 * 2.封装对于sql的调用        -- 支持select 与非selete 语句 支持简单的返回类型与复杂的返回类型
 */
@Repository
@Scope("singleton")
@Transactional
public class BaseDao  extends SimpleBaseDao{

	/**
	 * Built with new, so this object is not a Spring bean and has no proxy of its own.
	 * Transactions around every call come from the annotations on this class, and one instance
	 * serves all callers of this singleton.
	 */
	private final bap.core.strongbox.dao.BaseDao baseDao = new bap.core.strongbox.dao.BaseDao();

	/* procedure api **********************************************************/
	
	/**
	 * 调用无结果集的存储过程并返回 int型结果  
	 * <pre>
	 * -1 -- 执行方法异常
	 * 0  -- 未返回结果
	 * 从1开始  受影响的行
	 * 
	 * 执行 无结果的sql语句 还是procedure
	 * @param procName  --  存储过程名称
	 * @param args      --  参数 必须为实体,因为参数顺序通过定义与bap.core.dao.procedure.Parameter#index 确定
	 *                      其中 实体是指拥有 javax.persistence.Entity 的 pojo
	 *                      请注意 调用存储过程 如果拥有参数 则无论是否有数据 必须有参数 否则调用参数 会找不到方法
	 * @return 
	 * 1.影响行数
	 */
	public int execNoResultProc(String procName, Object... args) {
		// Not readOnly: runs in the class-level read-write transaction, so changes made by the
		// procedure commit when this method returns.
		return baseDao.execNoResultProc(procName, args);
	}
	
	/**
	 * 执行返回的结果为 对列表数据的procedure
	 * <pre>
	 * 主要用于  类似分页的语句
	 * 
	 * 此方法只适合返回单数据集的存储过程   对于多结果集返回的存储过程请另请高见
	 * @param procName -- 存储过程名称
	 * @return
	 */
	public List<?> execWithListProc(String procName, Object... args) {
		// None of the procedure methods are readOnly, whatever the procedure itself does.
		return baseDao.execWithListProc(procName, args);
	}
	
	/**
	 * 执行返回的结果为 对列表数据的procedure
	 * <pre>
	 * 主要用于  类似分页的语句
	 * 
	 * 此方法只适合返回单数据集的存储过程   对于多结果集返回的存储过程请另请高见
	 * 
	 * 此方法与 execWithListProc相比  多了实体参数 能够将返回的数据装载成实体对象
	 * @param clazz     --  这里是返回的list中实体的类型
	 * @param procName  -- 存储过程名称
	 * @return
	 */
	public <T> List<T> execWithMappingEntityListProc(Class<T> clazz, String procName, Object... args) {
		return baseDao.execWithMappingEntityListProc(clazz, procName, args);
	}
	
	/**
	 * 调用存储过程用于获取唯一的返回结果
	 * PackageName.ProcedureName
	 * @param procName 存储过程名称
	 * @return
	 */
	public Object execWithUniqueResultProc(String procName, Object... args) {
		return baseDao.execWithUniqueResultProc(procName, args);
	}
	
	/**
	 * 执行procedure 没有结果集和返回值或者有结果集与返回值必须包括所有类型 在bap.core.dao.procedure
	 * <pre>
	 * 主要用于 无返回结果集 或者多结果集 同一返回值的存储过程
	 * @param procName  -- procedure名称  数据库中 procedure名称 结构类似于 包名+"."+"存储过程 或者 存储过程
	 * @param returnValueType 返回对象的类型
	 * Oracle 的 
	 * <pre>
	 * oracle.jdbc.OracleTypes.BIT
	 * oracle.jdbc.OracleTypes.BOOLEAN
	 * oracle.jdbc.OracleTypes.NULL
	 * oracle.jdbc.OracleTypes.CURSOR
	 * 等等
	 * 以及 oracle.jdbc.internal.OracleType 由数据库中类型名称定义的类型
	 * oracle.jdbc.driver.OracleTypes
	 * 
	 * mysql 的
	 * <pre>
	 * Types.BIT
	 * Types.BOOLEAN
	 * ...
	 * 
	 * </pre>
	 * @param parameters 相关的入参
	 * 
	 * @see oracle.jdbc.internal.OracleType
	 * @see oracle.jdbc.driver.OracleTypes
	 * @see oracle.jdbc.OracleTypes
	 * @see java.sql.Types
	 * 
	 * 支持部分复杂类型的调用（如out数据 由bap.core.dao.procedure.Parameter来设置 可以方便的获取结果集）
	 */
	public Result execComplexProc(String procName, Integer returnValueType, Parameter... parameters) {
		// returnValueType is a JDBC or driver type code and is forwarded without any check here.
		return baseDao.execComplexProc(procName, returnValueType, parameters);
	}
	/**
	 * 执行procedure
	 * <pre>
	 * 主要用于 无返回结果集 或者多结果集 同一返回值的存储过程
	 * @param procName  -- procedure名称  数据库中 procedure名称 结构类似于 包名+"."+"存储过程 或者 存储过程
	 * <pre>
	 * 说明 由于有的存储过程 本身 没有返回结果集 仅仅是用于执行一些插入 修改 删除等操作 因此
	 * 对于返回类型等参数 不是必须要的
	 * 
	 * @param args 相关的入参
	 *  @return  result   用来描述 procedure的返回结果
	 */
	public Result execComplexProc(String procName, Parameter... args) {
		return baseDao.execComplexProc(procName, args);
	}
	/**
	 * The four execComplexProc overloads differ only in whether a return type is given and whether
	 * parameters arrive as varargs or as a List. Each forwards unchanged to the matching strongbox
	 * overload.
	 */
	public Result execComplexProc(String procName, Integer returnValueType,
			List<Parameter> parameters) {
		return baseDao.execComplexProc(procName, returnValueType, parameters);
	}

	public Result execComplexProc(String procName, List<Parameter> parameters) {
		return baseDao.execComplexProc(procName, parameters);
	}

	
	/**
	 * sql api *****************************************************************
	 */
	
	/**
	 * 执行 无结果的sql语句
	 * @param sql  --  执行语句（prepared）
	 * @param args      --  参数
	 * @return 
	 * 1.影响行数
	 */
	public int execNoResultSql(String sql, Object... args)  {
		// Runs read-write, so statements that change data belong here rather than in the read-only
		// query methods.
		return baseDao.execNoResultSql(sql, args);
	}
	
	/**
	 * 执行 无结果的hql语句
	 *  @param hql  --  执行语句
	 * @param args      --  参数
	 * @return 
	 * 1.影响行数
	 */
	public int execNoResultHql(String hql, Object... args) {
		// HQL counterpart of execNoResultSql, also in the read-write class transaction.
		return baseDao.execNoResultHql(hql, args);
	}
	
	/**
	 * 执行sql语句的查询
	 * @param sql -- 执行的sql
	 * @param parameters -- 相关参数
	 * @return list
	 */
	public List execSqlWithResult(String sql, Object... parameters) {
		// Returns rows but is not readOnly, so unlike findBySql it runs in a read-write
		// transaction.
		return baseDao.execSqlWithResult(sql, parameters);
	}
	
	/**
	 * hql api **************************************************************
	 */
	
	/**
	 * 支持查询结果的唯一数据(可以返回实体或者others)
	 * @param hql
	 * @param args
	 * 1.hql 执行语句
	 * 2.args hql中的变量
	 * @return
	 */
	@Transactional(readOnly=true)
	public Object getUniqueResultByHql(String hql, Object ... args){
		return baseDao.getUniquePropertyByHql(hql, args);
	}
	
	/**
	 * 获取唯一的获取数据结果
	 * @param hql
	 * @param args
	 * @return
	 */
	@Transactional(readOnly=true)
	public Object getUniquePropertyByHql(String hql, Object ... args){

		return baseDao.getUniquePropertyByHql(hql, args);
	}
	
	
	/**
	 * 根据hql 获取统计的结果 此方法通常帮助做分页
	 * @param hql -- hql语句
	 * @param args -- 参数集合
	 * @return
	 */
	@Transactional(readOnly=true)
	public int getCountByHql(String hql, Object ... args){
		// Pairs with pageByHql, using the same HQL and arguments. For example, a count of 45 with
		// pageSize 10 gives 5 pages, and the last page holds 5 rows.
		return baseDao.getCountByHql(hql, args);
	}
	
	//sql api mehtod
	
	/**
	 * 支持查询结果的唯一数据
	 * @param sql
	 * @param args
	 * 1.sql 执行语句
	 * 2.args sql中的变量
	 * @return
	 */
	@Transactional(readOnly=true)
	public Object getUniqueResultBySql(String sql, Object ... args){
		return baseDao.getUniqueResultBySql(sql, args);
	}
	
	/**
	 * 获取指定sql语句的记录
	 * @param sql  sql语句
	 * @param args 参数
	 * @return
	 */
	@Transactional(readOnly=true)
	public int getCountBySql(String sql, Object ... args){
		return baseDao.getCountBySql(sql, args);
	}
	
	
	/**
	 * 根据 id 查询实体
	 * @param clazz  
	 * @param keyValue  要查询的实体的值
	 * @return
	 */
	@Transactional(readOnly=true)
	public <T> List<T> getByPk(Class<T> clazz, String keyName, Object keyValue) {
		// Returns a list even for one key, so the caller handles both zero and several matches.
		return baseDao.getByPk(clazz, keyName, keyValue);
	}
	
	/**
	 * 多组键值对 查询实体
	 * @param clazz  要查询的数据类
	 * @param keyNames id属性名称
	 * @param keyValues  要查询的实体的值
	 * @return
	 */
	@Transactional(readOnly=true)
	public <T> List<T> getByPks(Class<T> clazz, String[] keyNames, Object[] keyValues) {
		// keyNames and keyValues are forwarded unchanged. Keep them the same length and in
		// matching order, one name per value.
		return baseDao.getByPks(clazz, keyNames, keyValues);
	}
	
	
	/**
	 * 根据 id 查询唯一的实体  注意 此方法有时候不方便 是用getByPk和getByPks
	 * @param clazz  
	 * @param keyValue  要查询的实体的值
	 * @return
	 */
	@Transactional(readOnly=true)
	public <T> T getUniqueByPk(Class<T> clazz, String keyName, Object keyValue) {
		// Single-object form of getByPk. This method makes no promise about zero or several
		// matches, so prefer the list form when the key may not be unique.
		return baseDao.getUniqueByPk(clazz, keyName, keyValue);
	}
	
	/**
	 * 多组键值对 查询实体  注意 此方法有时候不方便 是用getByPk和getByPks
	 * @param clazz  要查询的数据类
	 * @param keyNames id属性名称
	 * @param keyValues  要查询的实体的值
	 * @return
	 */
	@Transactional(readOnly=true)
	public <T> T getUniqueByPks(Class<T> clazz, String[] keyNames, Object[] keyValues) {
		return baseDao.getUniqueByPks(clazz, keyNames, keyValues);
	}
	
	
	/**
	 * hql查询  --此方法最常用
	 * 一般可以用来 获取list  或者<T> list 单个数据等
	 * @param hql
	 * 1.hql
	 * @return list
	 */
	@Transactional(readOnly=true)
	public List findByHql(String hql, Object ... args){
		// Read-only transaction, like every query method in this class except the procedure calls
		// and execSqlWithResult.
		return baseDao.findByHql(hql, args);
	}
	
	/**
	 * hql查询  --此方法可以方便的获取key value值并进行转换
	 * @param hql
	 * @param args
	 * @return
	 */
	@Transactional(readOnly=true)
	public List<Map<String,Object>> findByHql2Map(String hql, Object ... args) {
		return baseDao.findByHql2Map(hql, args);
	}

	@Transactional(readOnly=true)
	public List<?> findByHql2List(String hql, Object ... args){
		return baseDao.findByHql2List(hql, args);
	}

	@Transactional(readOnly=true)
	public <T> List<T> findByHql2NoMappingEntity(Class<T> clazz, String hql , Object ... args) {
		return baseDao.findByHql2NoMappingEntity(clazz, hql, args);
	}
	
	//sql api method
	
	/**
	 * sql查询
	 * @param sql
	 * 1.sql
	 * @param args
	 *    2.args sql中的参数
	 * @return
	 */
	@Transactional(readOnly=true)
	public  List findBySql(String sql, Object ... args){
		return baseDao.findBySql(sql, args);
	}
	
	/**
	 * 根据sql 获取查询结果后转换chenMap
	 * @param sql
	 * @param args
	 * @return
	 */
	@Transactional(readOnly=true)
	public List<Map<String,Object>> findBySql2Map(String sql, Object... args) {
		return baseDao.findBySql2Map(sql, args);
	}

	@Transactional(readOnly=true)
	public List<List<Object>> findBySql2List(String sql, Object ... args){
		// Each row comes back as a list of column values, so callers index columns by their
		// position in the select.
		return baseDao.findBySql2List(sql, args);
	}

	@Transactional(readOnly=true)
	public <T> List<T> findBySql2NoMappingEntity(Class<T> clazz, String sql, Object ... args) {
		return baseDao.findBySql2NoMappingEntity(clazz, sql, args);
	}
	
	@Transactional(readOnly=true)
	public <T> List<T> findBySql2MappingEntity(Class<T> clazz, String sql, Object ... args) {
		return baseDao.findBySql2MappingEntity(clazz, sql, args);
	}
	
	
	
	/**
	 * hql 分页
	 * @param hql
	 * 1.hql
	 * @param start
	 * @param limit
	 * @param hParams
	 *    hql中的参数
	 * @return
	 */
	@Transactional(readOnly=true)
	public  List limitByHql(String hql, int start, int limit, Object ... hParams){
		// The limitBy methods take a start index and a row count, while the pageBy methods take a
		// page number starting at 1 and a page size. Passing one kind of value to the other kind
		// of method selects the wrong rows. The strongbox methods take an inclusive end index, so
		// each limitBy method hands on start + limit - 1.
		return baseDao.limitByHql(hql, start, start + limit - 1, hParams);
	}

	@Transactional(readOnly=true)
	public List<Map<String, Object>> limitByHql2Map(String hql, int start, int limit, Object ... hParams) {
		return baseDao.limitByHql2Map(hql, start, start + limit - 1, hParams);
	}

	@Transactional(readOnly=true)
	public List<?> limitByHql2List(String hql, int start, int limit,Object ... hParams) {
		return baseDao.limitByHql2List(hql, start, start + limit - 1, hParams);
	}

	@Transactional(readOnly=true)
	public <T> List<T> limitByHql2NoMappingEntity(Class<T> clazz, String hql, int start, int limit,Object ... hParams) {
		return baseDao.limitByHql2NoMappingEntity(clazz, hql, start, start + limit - 1, hParams);
	}
	
	/**
	 * sql词条分页
	 * @param sql  执行sql
	 * @param args 参数
	 * @param start  开始的索引数
	 * @param limit 长度
	 * @return
	 */
	@Transactional(readOnly=true)
	public  List limitBySql(String sql, int start, int limit, Object ... args){
		return baseDao.limitBySql(sql, start, start + limit - 1, args);
	}
	
	/**
	 * sql分页 封装为map集合
	 * @param sql -- sql语句
	 * @param args --el 参数
	 * @param start -- 开始列表索引
	 * @param limit --  数据提取长度
	 * @return
	 */
	@Transactional(readOnly=true)
	public List<Map<String, Object>> limitBySql2Map(String sql, int start, int limit, Object ... args) {
		return baseDao.limitBySql2Map(sql, start, start + limit - 1, args);
	}
	
	/**
	 * sql分页
	 * @param sql
	 * @param start
	 * @param limit
	 * @param args
	 * @return
	 */
	@Transactional(readOnly=true)
	public List<List<Object>> limitBySql2List(String sql, int start, int limit, Object ... args){
		return baseDao.limitBySql2List(sql, start, start + limit - 1, args);
	}
	
	
	/**
	 * sql分页
	 * @param sql
	 * @param start
	 * @param limit
	 * @param args
	 * @return
	 */
	@Transactional(readOnly=true)
	public <T> List<T> limitBySql2NoMappingEntity(Class<T> clazz, String sql, int start, int limit, Object ... args) {
		return baseDao.limitBySql2NoMappingEntity(clazz, sql, start, start + limit - 1, args);
	}
	
	@Transactional(readOnly=true)
	public <T> List<T> limitBySql2MappingEntity(Class<T> clazz, String sql, int start, int limit, Object ... args){
		return baseDao.limitBySql2MappingEntity(clazz, sql, start, start + limit - 1, args);
	}
	
	
	/**
	 * hql 分页  --分页用  需要调用查询(getCountByHql)获取记录个数
	 * @param hql
	 * 1.hql
	 * @param pageNo
	 * 2.pageNo 页码（从1开始）
	 * @param pageSize
	 * 3.pageSize 显示记录个数
	 * @param hParams
	 * 4. hql参数
	 * @return list
	 */
	@Transactional(readOnly=true)
	public  List pageByHql(String hql,int pageNo, int pageSize, Object ... hParams){
		// pageNo counts from 1. With pageSize 20, pageNo 1 covers rows 1 to 20 and pageNo 3 covers
		// rows 41 to 60.
		return baseDao.pageByHql(hql, pageNo, pageSize, hParams);
	}
	
	@Transactional(readOnly=true)
	public List<Map<String, Object>> pageByHql2Map(String hql, int pageNo, int pageSize, Object ... hParams) {
		return baseDao.pageByHql2Map(hql, pageNo, pageSize, hParams);
	}


	@Transactional(readOnly=true)
	public List<?> pageByHql2List(String hql,int pageNo, int pageSize, Object ... hParams) {
		return baseDao.pageByHql2List(hql, pageNo, pageSize, hParams);
	}

	@Transactional(readOnly=true)
	public <T> List<T> pageByHql2NoMappingEntity(Class<T> clazz, String hql , int pageNo, int pageSize,Object ... hParams) {
		return baseDao.pageByHql2NoMappingEntity(clazz, hql, pageNo, pageSize, hParams);
	}
	
	/**
	 * 分页逻辑查询
	 * @param sql  --  查询sql
	 * @param pageNo -- 页号  从1开始
	 * @param pageSize --页号条数
	 * @param args --  参数
	 * @return
	 */
	@Transactional(readOnly=true)
	public List pageBySql(String sql, int pageNo, int pageSize, Object ... args) {
		// Same paging rules as pageByHql, but with SQL; use getCountBySql with the same arguments
		// to get the total.
		return baseDao.pageBySql(sql, pageNo, pageSize, args);
	}
	
	/**
	 * 分页sql查询
	 * @param sql
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 */
	@Transactional(readOnly=true)
	public List<List<Object>> pageBySql2List(String sql, int pageNo, int pageSize, Object ... args){
		return baseDao.pageBySql2List(sql, pageNo, pageSize, args);
	}
	
	/**
	 * sql分页
	 * @param sql -- sql语句
	 * @param args --el 参数
	 * @param pageNo -- 页号
	 * @param pageSize --  每页条数
	 * @return
	 */
	@Transactional(readOnly=true)
	public List<Map<String, Object>> pageBySql2Map(String sql, int pageNo, int pageSize, Object ... args) {
		return baseDao.pageBySql2Map(sql, pageNo, pageSize, args);
	}
	
	/**
	 * 分页sql
	 * @param clazz
	 * @param sql
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 */
	@Transactional(readOnly=true)
	public <T> List<T> pageBySql2NoMappingEntity(Class<T> clazz, String sql, int pageNo, int pageSize, Object ... args) {
		return baseDao.pageBySql2NoMappingEntity(clazz, sql, pageNo, pageSize, args);
	}

	@Transactional(readOnly=true)
	public <T> List<T> pageBySql2MappingEntity(Class<T> clazz, String sql, int pageNo, int pageSize, Object ... args){
		return baseDao.pageBySql2MappingEntity(clazz, sql, pageNo, pageSize, args);
	}
}
