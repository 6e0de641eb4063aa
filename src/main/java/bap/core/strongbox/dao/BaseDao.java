package bap.core.strongbox.dao;

import bap.core.dao.procedure.Parameter;
import bap.core.dao.procedure.Result;
import bap.core.enums.ParamMode;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 进一步对<strong>SimpleBaseDao</strong>进行扩展，提供<strong>Hibernate</strong> <b>Hql</b>和<b>Sql</b>
 * 语句的增删改查操作、分页等操作 。<br>
 * <b>注意：此类中的Hql方法为扩展的，并不是标准<strong>Hibernate</strong>方法</b><br>
 * 此类中的find和get方法，默认情况下并不缓存结果
 * 
 * @see SimpleBaseDao
 * @see Query
 */
public class BaseDao extends SimpleBaseDao
{

		
	/**
	 * 执行无返回结果的存储函数或者存储过程
	 * 
	 * @param procName
	 * @param params
	 * @return 影响的行数
	 * 
	 * @notice ：1、不能指定动态参数使用<strong>OUT</strong>或者<strong>INOUT</strong>。
	 * 				2、该调用只能按参数位置传递参数，而无法指定按参数名传递的方式（即如下的形式调用）:<br>
	 * 						EXEC [integer =] name 
     *   					{ [@parameter = ] { value | @variable [OUTPUT] |[ [DEFAULT]}
	 *   				</br>因此该调用只能执行含有无<strong>out</strong>或者<strong>InOut</strong>参数的存储过程或者存储函数。
	 */
	public int execNoResultProc(String procName,Object... params)
	{
		// Goes through executeUpdate, so the count is whatever the driver reports for the
		// procedure.
		SQLQuery sqlQuery = execProc(procName, params);
		return sqlQuery.executeUpdate();
	}
	
	
	/**
	 * 执行含有返回结果的存储函数或者存储过程，功能较为局限（不支持输出参数和返回值）。<br>
	 * 要想执行复杂的查询，需要使用<strong>execComplexProc</strong>方法
	 *
	 *@param procName
	 * 
	 *@param params
	 * 
	 * @return  结果为一个列表List类型，具体元素根据存储过程的实际返回结果而定
	 * <br>（由SQLQuery类的list()方法得到）
	 * 
	 * @notice ：1、不能指定动态参数使用<strong>OUT</strong>或者<strong>INOUT</strong>。
	 * 				2、该调用只能按参数位置传递参数，而无法指定按参数名传递的方式（即如下的形式调用）:<br>
	 * 						EXEC [integer =] name 
     *   					{ [@parameter = ] { value | @variable [OUTPUT] |[ [DEFAULT]}
	 *   				</br>因此该调用只能执行含有无<strong>out</strong>或者<strong>InOut</strong>参数的存储过程或者存储函数。
	 */
	public List<?> execWithListProc(String procName, Object...params)
	{
		SQLQuery sqlQuery = execProc(procName, params);
		return sqlQuery.list();
	}
	
	
	

	/**
	 * 执行有返回结果且含有ORM映射实体的存储函数或者存储过程，功能较为局限（不支持输出参数和返回值）。<br>
	 * 要想执行复杂的查询，需要使用<strong>execComplexProc</strong>方法
	 * 
	 * @param <T>
	 * @param clazz
	 * @param procName
	 * @param params
	 * 
	 * @return  映射为clazz实体的结果列表
	 * 
	 * @notice ：1、不能指定动态参数使用<strong>OUT</strong>或者<strong>INOUT</strong>。
	 * 				2、该调用只能按参数位置传递参数，而无法指定按参数名传递的方式（即如下的形式调用）:<br>
	 * 				EXEC [integer =] name { [@parameter = ] { value | @variable [OUTPUT] |[ [DEFAULT]} [,...n]
	 *   				</br>因此该调用只能执行含有无<strong>out</strong>或者<strong>InOut</strong>参数的存储过程或者存储函数。
	 */
	public <T> List<T> execWithMappingEntityListProc(Class<T> clazz,String procName,
			Object... params)
	{
		SQLQuery sqlQuery = execProc(procName, params);
		// The entity mapping has to be added before list() runs, so rows come back as clazz
		// instances.
		sqlQuery.addEntity(clazz);
		return sqlQuery.list();
	}
	
		
	/**
	 * 执行存储过程返回单个结果的方法
	 * 
	 * @param procName
	 * 
	 * @param params
	 * 
	 * @return <b>Object</b>
	 * 
	 * @notice ：1、不能指定动态参数使用<strong>OUT</strong>或者<strong>INOUT</strong>。
	 * 				2、该调用只能按参数位置传递参数，而无法指定按参数名传递的方式（即如下的形式调用）:<br>
	 * 				EXEC [integer =] name { [@parameter = ] { value | @variable [OUTPUT] |[ [DEFAULT]} [,...n]
	 *   				</br>因此该调用只能执行含有无<strong>out</strong>或者<strong>InOut</strong>参数的存储过程或者存储函数。
	 */
	public Object execWithUniqueResultProc(String procName, Object... params)
	{
		SQLQuery sqlQuery = execProc(procName, params);
		// uniqueResult returns null for no row and throws if more than one row comes back.
		return sqlQuery.uniqueResult();
	}
	
	
	/**
	 * 构建执行存储过程的查询对象
	 * 
	 * @param procName
	 * @param params
	 * @return
	 * 
	 * @notice ：1、不能指定动态参数使用<strong>OUT</strong>或者<strong>INOUT</strong>。
	 * 				2、该调用只能按参数位置传递参数，而无法指定按参数名传递的方式（即如下的形式调用）:<br>
	 * 				EXEC [integer =] name { [@parameter = ] { value | @variable [OUTPUT] |[ [DEFAULT]} [,...n]
	 *   				</br>因此该调用只能执行含有无<strong>out</strong>或者<strong>InOut</strong>参数的存储过程或者存储函数。
	 */
	private SQLQuery execProc(String procName, Object... params)
	{
		Assert.notNull(procName, "存储过程名对象不能为空！");
		Assert.hasText(procName, "存储过程名不能为空！");
		// The markers follow the varargs count: two params give "{call name(?,?)}", and none give
		// "{call name()}".
		StringBuilder paramStr = makeParamStr(params);
		// 执行sql语句
		SQLQuery sqlQuery = execSql("{call " + procName + "(" + paramStr.toString() + ")}", params);
		
		return sqlQuery;
	}
	
	/**
	 *#### 构建参数字符串 ####
	 *
	 *@param params
	 *@return 
	 */
	private StringBuilder makeParamStr(Object... params)
	{	
		StringBuilder paramStr = new StringBuilder("");
		int paramsLength  = 0;
		// A null varargs array is treated like an empty one and produces no markers.
		if(params != null)
		{// 组拼参数字符串
			paramsLength = params.length;
			for(int i=0;i<paramsLength;i++)
				paramStr.append("?,");
			// The trailing comma is removed only when at least one marker was appended, so an
			// empty list stays "".
			if(paramsLength > 0)	// 去掉末尾多余的逗号
				paramStr.deleteCharAt(paramStr.length()-1); 
		}
		return paramStr;
	}
	
	/**
	 * 执行一个较为复杂的过程。
	 * 
	 * @param procName
	 *            过程名
	 * @param returnValueType
	 *            返回值的SQL类型，为null时不捕获返回值
	 * @param params
	 *            参数列表，用Parameter包装参数的位置、模式、类型及值
	 * @return
	 */
	public Result execComplexProc(final String procName, final Integer returnValueType, final Parameter... params)
	{
		Assert.notNull(procName, "存储过程名对象不能为空！");
		Assert.hasText(procName, "存储过程名不能为空！");
		Session session = getSession();
		// 创建列表，用于存储每一解析后的结果
		final List<List<Map<String, Object>>> resultList = new ArrayList<>();
		// 创建Map，用于存储输出参数（以参数下标为键）
		final Map<Integer, Object> outParamMap = new HashMap<Integer, Object>();
		// 定义一个返回参数，通过定义数据长度为1的数组，实现在内部类中更改其引用指向的对象
		// 默认当作不捕获存储过程结果的返回值来处理
		final Object[] returnValue = {null};
		// Markers are built from params.length, so the procedure gets exactly one "?" per
		// Parameter. The Parameter indexes must cover 1 to n with no gaps. Three parameters plus a
		// return type give "{? = call  name(?,?,?)}".
		final StringBuilder makeParamStr = makeParamStr(params);
		// 获取Session，并执行work
		session.doWork(new Work()
		{
			// 重写Work类的execute方法，以定制存储过程的具体执行流程
			@Override
			public void execute(Connection con) throws SQLException
			{
				// A null returnValueType means the statement gets no "? = " prefix and nothing is
				// registered at position 1.
				boolean hasReturnValue = (returnValueType != null);
				// 定义对存储过程操作的CallableStatement
				try (CallableStatement cs = con.prepareCall("{" + (hasReturnValue?"? = ":"")+"call  " + procName + "(" + makeParamStr.toString()  + ")}"))
				{
					// 若有返回值，则第一个参数为返回值，其余参数下标依次后移
					int offset = 0;
					if(hasReturnValue)
					{
						// The return value always takes JDBC position 1, matching the "? = " placed in
						// front of the call in the escape string.
						cs.registerOutParameter(offset + 1, returnValueType);
						offset = offset + 1;
					}
					for(Parameter param : params)
					{
						// Parameter indexes count only the procedure's own markers, starting at 1.
						// When a return value is registered, each index moves up by one: index 1 is
						// bound at position 2.
						int parameterIndex = param.getIndex()+offset;
						// Any mode other than IN or OUT falls into the last branch and is treated as
						// INOUT.
						if(param.getMode()==ParamMode.IN)
						{
							// 对于IN类型的参数，调用setObject方法，设置其值
							cs.setObject(parameterIndex, param.getValue());
						}
						else if(param.getMode()== ParamMode.OUT)
						{
							// 对于OUT类型的参数，调用registerOutParameter方法
							cs.registerOutParameter(parameterIndex, param.getType());
						}
						else
						{
							// 对于InOut类型的参数（既有返回参数，也有输入参数）
							cs.registerOutParameter(parameterIndex, param.getType());
							// An INOUT parameter is registered as output first and then given its
							// input value at the same position.
							cs.setObject(parameterIndex, param.getValue());
						}
					}
					// i and columnCount are shared across all result sets and are reset for each one.
					int i = 1, columnCount = 0;
					// 使用execute执行有多个数据集的结果
					// Update counts are passed over, so result sets after an insert or update are still read.
					for (boolean result = cs.execute(); result || cs.getUpdateCount() != -1; result = cs.getMoreResults())
					{
						if (!result)
							continue;
						// 创建列表以存储结果
						List<Map<String, Object>> resultSetList = new ArrayList<Map<String, Object>>();
						// 获取结果集
						ResultSet resultSet = cs.getResultSet();
						// 设置元数据信息，便于获取列的字段名
						ResultSetMetaData metaData = resultSet.getMetaData();
						// 获取列数
						columnCount = metaData.getColumnCount();
						// 遍历查询的记录信息
						while (resultSet.next())
						{
							// 创建Map，用于存储一条记录
							Map<String, Object> resultMap = new HashMap<String, Object>();
							// 获取列字段的值，这里的index是sql的index，从1开始，而非java一般的0
							for (i = 1; i <= columnCount; i++)
								resultMap.put(metaData.getColumnName(i), resultSet.getObject(i));
							// 将这条记录添加到结果集列表中
							resultSetList.add(resultMap);
						}
						// Each result set is added even when it has no rows, so positions in
						// resultList follow the order the procedure returned them.
						resultList.add(resultSetList);
					}
					// 获取out参数值
					for (Parameter param : params)
					{
						// Output values are read only after the result sets have been walked. Callers
						// get them in outParamMap, keyed by the Parameter's own index, not the shifted
						// JDBC position.
						ParamMode type = param.getMode();
						if (type == ParamMode.OUT || type == ParamMode.INOUT)
						{
							int index = param.getIndex();
							// The value is fetched at index + offset, the same position it was
							// registered at above.
							outParamMap.put(index, cs.getObject(index + offset));
						}
					}
					// 获取返回值(如果有)
					if(hasReturnValue)
						returnValue[0] =  cs.getObject(1);
				}
			}
		});
		// 以Result封装结果，并返回
		return new Result(resultList, outParamMap, returnValue[0]);
	}
	
	/**
	 * 执行一个没有返回值的复杂存储过程
	 * 
	 * @param procName
	 * @param params
	 * @return
	 */
	public Result execComplexProc(final String procName, final Parameter... params)
	{
		// Passing null as the return type means no return value is captured.
		return execComplexProc(procName, null, params);
	}
	
	/**
	 * 执行一个较为复杂的过程。
	 * 
	 * @param procName 过程名
	 *            
	 * @param returnValueType 返回值的SQL类型，为null时不捕获返回值
	 * 
	 * @param params  参数列表
	 *            
	 * @return
	 */
	public Result execComplexProc(final String procName, final Integer returnValueType, final List<Parameter> params)
	{
		Assert.notNull(params, "存储过程参数集合不能为null！");
		// A null list is rejected before it is converted to an array and passed to the array
		// overload.
		return execComplexProc(procName, returnValueType, params.toArray(new Parameter[params.size()]));
	}
	
	/**
	 * 执行一个没有返回值的复杂存储过程
	 * 
	 * @param procName
	 * @param params
	 * @return
	 */
	public Result execComplexProc(final String procName, final List<Parameter> params)
	{
		return execComplexProc(procName, null, params);
	}
	
	
	
	/*************************************************sql语句****************************************************/
	/***************************Sql更新语句(增删改)***********************************/	
	/**
	 * 执行一条sql更新语句
	 * 
	 * @param sql
	 *            sql语句
	 * @param params
	 *            参数列表
	 * @return 返回操作结果
	 */
	public int execNoResultSql(String sql, Object... params)
	{
		Assert.notNull(sql, "sql语句对象不能为空！");
		Assert.hasText(sql, "sql语句不能为空！");
		// The statement runs with parameters bound from position 0 and returns the affected row
		// count.
		return execSql(sql, params).executeUpdate();
	}
	
	/**
	 * 执行一条hql更新语句
	 * 
	 * @param hql
	 *            hql语句
	 * @param params
	 *            参数列表
	 * @return 返回操作结果
	 */
	public int execNoResultHql(String hql, Object... params)
	{
		return execHql(hql, params).executeUpdate();
	}
	
	
	/***************************Sql查询语句***********************************/
	/**
	 * 执行满足sql条件的结果集，未缓存。
	 * 
	 * @param sql
	 * @param params
	 * 
	 * @return 满足sql条件的结果集合
	 */
	@Transactional(readOnly = true)
	public List execSqlWithResult(String sql, Object... params)
	{
		Assert.notNull(sql, "sql语句对象不能为空！");
		Assert.hasText(sql, "sql语句不能为空！");
		return execSql(sql, params).list();
	}

	/**
	 * 查询满足Hql语句的唯一结果
	 * 
	 * @param hql
	 * @param params
	 *            参数列表
	 * @return 满足hql条件的唯一结果
	 */
	@Transactional(readOnly = true)
	public Object getUniqueResultByHql(String hql, Object... params)
	{
		Assert.notNull(hql, "hql语句对象不能为空！");
		Assert.hasText(hql, "hql语句内容不能为空！");
		// Returns null when nothing matches. More than one row causes an exception.
		return execHql(hql, params).uniqueResult();
	}
	
	/**
	 * 查询满足Hql语句的唯一结果(属性)
	 * 
	 * @param hql
	 * @param params
	 *            参数列表
	 * @return 返回结果
	 */
	@Transactional(readOnly = true)
	public Object getUniquePropertyByHql(String hql, Object... params)
	{
		return getUniqueResultByHql(hql, params);
	}
	
	/**
	 * 通过hql查询记录个数
	 * 
	 * @param hql
	 * @param params
	 * @return 满足条件的结果集个数
	 */
	@Transactional(readOnly = true)
	public int getCountByHql(String hql, Object... params)
	{
		// The count may come back as any numeric type, so it is converted through its text form.
		// No row gives a NullPointerException, and a non-integer value gives a
		// NumberFormatException.
		return Integer.valueOf(getUniqueResultByHql(hql, params).toString());
	}

	/**
	 * 查询满足sql语句的唯一结果
	 * 
	 * @param sql
	 * @param params
	 *            参数列表
	 * @return 满足sql语句的唯一结果
	 */
	@Transactional(readOnly = true)
	public Object getUniqueResultBySql(String sql, Object... params)
	{
		Assert.notNull(sql, "sql语句对象不能为空！");
		Assert.hasText(sql, "sql语句内容不能为空！");
		return execSql(sql, params).uniqueResult();
	}
	
	
	/**
	 * 通过sql查询记录个数
	 * 
	 * @param sql
	 * @param params
 	 * @return 满足条件的结果集个数
	 */
	@Transactional(readOnly = true)
	public int getCountBySql(String sql, Object... params)
	{
		// The result goes through toString, so any numeric type the driver returns can be parsed.
		// A null result throws a NullPointerException.
		return Integer.valueOf(getUniqueResultBySql(sql, params).toString());
	}

	/**
	 * 根据主键名和主键值查询记录，仅支持单主键
	 * 
	 * @param clazz
	 *            查询的实体类
	 * @param keyName
	 *            主键名 不能为null，且必须有值
	 * @param keyValue
	 *            主键值 不能为null
	 * @return 主键值所在记录的列表
	 */
	@Transactional(readOnly = true)
	public <T> List<T> getByPk(Class<T> clazz, String keyName, Object keyValue)
	{
		Assert.notNull(keyName, "关键字名不能为空！");
		Assert.notNull(keyValue, "关键字值不能为空！");
		Assert.hasText(keyName, "关键字名不能没有值！");
		// The single key is wrapped into one-element arrays so the multi-key path builds the
		// query.
		return getByPks(clazz, new String[]{ keyName }, new Object[]{ keyValue });
	}

	/**
	 * 根据主键名和主键值查询记录，支持多主键
	 * 
	 * @param clazz
	 *            查询的实体类
	 * @param keyNames
	 *            主键名 不能为空
	 * @param keyValues
	 *            主键值 不能为空，且个数与主键名一致
	 * @return 主键值所在记录的列表
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public <T> List<T> getByPks(Class<T> clazz, String[] keyNames, Object[] keyValues)
	{
		Assert.notEmpty(keyNames, "关键字信息不能为空！");
		Assert.notEmpty(keyValues, "关键字值信息不能为空！");
		// Names and values pair up by position, so both arrays must have the same length.
		Assert.isTrue(keyNames.length == keyValues.length, "关键字信息与关键字值信息数据不匹配");
		StringBuilder keyNameStr = new StringBuilder();
		for (String keyName : keyNames)
		{
			keyNameStr.append(" ").append(keyName).append(" = :").append(keyName).append(" and");
		}
		int nameLength = keyNameStr.length();
		// 去掉末尾多余的"and"
		keyNameStr.delete(nameLength -3, nameLength);
		// The entity is named by the class's simple name, so the HQL entity name must match it.
		Query query = execHql("from " + clazz.getSimpleName() + " where" + keyNameStr.toString());
		for (int i = 0; i < keyNames.length; i++)
		{
			// Values are bound by name, in the same order as keyNames. Each key name is also used
			// as the named parameter.
			query.setParameter(keyNames[i], keyValues[i]);
		}
		return query.list();
	}
	
	
	/**
	 * 根据主键名和主键值查询第一条记录，仅支持单主键
	 * 
	 * @param clazz
	 *            查询的实体类
	 * @param keyName
	 *            主键名 不能为null，且必须有值
	 * @param keyValue
	 *            主键值 不能为null
	 * @return 主键值所在的第一条记录，没有则为null
	 */
	@Transactional(readOnly = true)
	public <T> T getUniqueByPk(Class<T> clazz, String keyName, Object keyValue)
	{
		List<T> list = getByPk(clazz, keyName, keyValue);
		// An empty list gives null. When several records match, only the first in query order is
		// returned.
		if(list.size()!=0)
		    return list.get(0);
		else 
			 return null;
	}

	/**
	 * 根据主键名和主键值查询第一条记录，支持多主键
	 * 
	 * @param clazz
	 *            查询的实体类
	 * @param keyNames
	 *            主键名 不能为空
	 * @param keyValues
	 *            主键值 不能为空，且个数与主键名一致
	 * @return 主键值所在的第一条记录，没有则为null
	 */
	@Transactional(readOnly = true)
	public <T> T getUniqueByPks(Class<T> clazz, String[] keyNames, Object[] keyValues)
	{
		List<T> list = getByPks(clazz, keyNames, keyValues);
		// An empty list gives null. Otherwise the first record is returned, even if more than one
		// matched.
		if(list.size()!=0)
		    return list.get(0);
		else 
			 return null;
	}
	/*****************************************hql查询语句*************************/
	/**
	 * 查询含有hql的实体集合
	 * 
	 * @param hql
	 * @param params
	 *            参数列表
	 * @return 满足hql条件的实体集合
	 */
	@Transactional(readOnly = true)
	public List findByHql(String hql, Object... params)
	{
		return transformFindByHql(null, hql, params);
	}
	
	/**
	 * 查询含有hql的实体集合(Map类型）
	 * 
	 * @param hql
	 * @param params
	 *            参数列表
	 * @return 满足hql条件的实体集合
	 */
	@Transactional(readOnly = true)
	public List<Map<String, Object>> findByHql2Map(String hql, Object... params)
	{
		// The map transformer takes its keys from select-clause aliases, so the HQL must start
		// with "select". Case and leading spaces are ignored.
		Assert.state(hql.trim().toLowerCase().startsWith("select"), "Hql语句格式不正确。必须以select开头");
		return transformFindByHql(AliasToEntityMapResultTransformer.INSTANCE, hql, params);
	}

	/**
	 * 查询含有hql的实体集合(List类型）
	 * 
	 * @param hql
	 * @param params
	 *            参数列表
	 * @return 满足hql条件的实体集合
	 */
	@Transactional(readOnly = true)
	public List<?> findByHql2List(String hql, Object... params)
	{
		return transformFindByHql(Transformers.TO_LIST, hql, params);
	}

	/**
	 * 查询含有hql的实体集合，结果按别名映射到clazz的同名属性。 <b>注:</b>
	 * 设置的属性及其类型必须与查询结果的类型相符
	 * 
	 * @param clazz
	 * @param hql
	 * @param params
	 * @return
	 */
	@Transactional(readOnly = true)
	public <T> List<T> findByHql2NoMappingEntity(Class<T> clazz, String hql, Object... params)
	{
		// aliasToBean sets properties by alias, so the HQL must be a select whose aliases match
		// property names of clazz.
		Assert.state(hql.trim().toLowerCase().startsWith("select"), "Hql语句格式不正确。必须以select开头");
		return transformFindByHql(Transformers.aliasToBean(clazz), hql, params);
	}
	
	/***************************************hql查询语句****************************/
	
	/***************************************sql单表查询（不含分页）**********************************************/
	
		
	/**
	 * 查询满足sql的对象集合,使用SQL传递位置参数query.setParameter(index,value)<br>
	 * 不做结果转换，返回Hibernate默认的结果类型
	 * @param sql
	 * @param params
	 * @return
	 */
	@Transactional(readOnly = true)
	public List findBySql(String sql, Object... params)
	{
		return transformFindBySql(null, null, sql, params);
	}
	
	/**
	 * 查询满足sql的对象集合(Map类型),使用SQL传递位置参数query.setParameter(index,value)<br>
	 * @param sql
	 * @param params
	 * @return
	 */
	@Transactional(readOnly = true)
	public List<Map<String, Object>> findBySql2Map(String sql, Object... params)
	{
		return transformFindBySql(AliasToEntityMapResultTransformer.INSTANCE, null, sql, params);
	}
	
	/**
	 * 查询满足sql的对象集合(List<Object>类型),使用SQL传递位置参数query.setParameter(index,value)<br>
	 * @param sql
	 * @param params
	 * @return
	 */
	@Transactional(readOnly = true)
	public List<List<Object>> findBySql2List(String sql, Object... params)
	{
		return transformFindBySql(Transformers.TO_LIST, null, sql, params);
	}

	/**
	 * 查询满足sql的对象集合，结果按别名映射到clazz的同名属性
	 * ,使用SQL传递位置参数query.setParameter(index,value)<br>
	 * <b>Tips:</b>
	 * <li>提交的实体类中所定义的属性及其类型必须与查询结果的类型相符
	 * 
	 * @param clazz
	 * @param sql
	 * @param params
	 * @return
	 */
	@Transactional(readOnly = true)
	public <T> List<T> findBySql2NoMappingEntity(Class<T> clazz, String sql, Object... params)
	{
		return transformFindBySql(Transformers.aliasToBean(clazz), null, sql, params);
	}
	/*************sql实体类Query****************/
	
	/**
	 * 查询满足sql时实体类的集合(相当于getSession().createSQLQuery("select * from ...").addEntity(Class)并添加参数)<b>
	 * 请注意！！！此类仅适用于单表查询有效且最后select部分必须为{TableName}.*型语句</b><br>
	 * @param sql
	 * @param params
	 * @return
	 */
	@Transactional(readOnly = true)
	public <T> List<T> findBySql2MappingEntity(Class<T> clazz, String sql, Object... params)
	{
		return transformFindBySql(null, clazz, sql, params);
	}

	/******************************sql实体类************************************/


	
	/********************************hql范围查询********************************/
	/**
	 * 查询含有hql、startIndex、endIndex的实体集合
	 * 
	 * @param hql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return 含有hql、startIndex、endIndex的实体集合
	 */
	@Transactional(readOnly = true)
	public List limitByHql(String hql, int startIndex, int endIndex, Object... params)
	{
		return transformLimitByHql(null, hql, startIndex, endIndex, params);
	}

	/**
	 * 查询含有hql、startIndex、endIndex的实体集合
	 * 
	 * @param hql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return 含有hql、startIndex、endIndex的实体集合(Map类型)
	 */
	@Transactional(readOnly = true)
	public List<Map<String, Object>> limitByHql2Map(String hql, int startIndex, int endIndex, Object... params)
	{
		Assert.state(hql.trim().toLowerCase().startsWith("select"), "Hql语句格式不正确。必须以select开头");
		return transformLimitByHql(AliasToEntityMapResultTransformer.INSTANCE, hql, startIndex, endIndex, params);
	}
	
	/**
	 * 查询含有hql、startIndex、endIndex的实体集合
	 * 
	 * @param hql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return 含有hql、startIndex、endIndex的实体集合(List类型)
	 */
	@Transactional(readOnly = true)
	public List<?> limitByHql2List(String hql, int startIndex, int endIndex, Object... params)
	{
		return transformLimitByHql(Transformers.TO_LIST, hql, startIndex, endIndex, params);
	}

	/**
	 * get a list of objects by hql within startIndex and endIndex, the results
	 * are mapped by alias onto the properties of the given class. Notice: the
	 * type of the properties of the given class should be consistent with the
	 * type of the query results.
	 * 
	 * @param clazz
	 * @param hql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return
	 */
	@Transactional(readOnly = true)
	public <T> List<T> limitByHql2NoMappingEntity(Class<T> clazz, String hql, int startIndex, int endIndex,
			Object... params)
	{
		Assert.state(hql.trim().toLowerCase().startsWith("select"), "Hql语句格式不正确。必须以select开头");
		return transformLimitByHql(Transformers.aliasToBean(clazz), hql, startIndex, endIndex, params);
	}
	
	/**************************hql实体类*****************************************************************/

	/**************************sql范围查询*******************************************************/
	/**
	 * 查询在范围内的sql条件结果集,满足startIndex和endIndex条件<br>
	 * 从startIndex开始(从0开始），直到endIndex（含endIndex），包括startIndex和endIndex
	 * 
	 * @param sql
	 * @param startIndex
	 *            开始索引(从0开始，包含此)
	 * @param endIndex
	 *            结束索引
	 * @param params
	 * @return 在范围内的满足sql条件结果集
	 */
	@Transactional(readOnly = true)
	public List limitBySql(String sql, int startIndex, int endIndex, Object... params)
	{
		return transformLimitBySql(null, null, sql, startIndex, endIndex, params);
	}
	
	/**
	 * 查询在范围内的sql条件结果集（满足startIndex和endIndex条件), 包括startIndex和endIndex
	 * 
	 * @param sql
	 * @param startIndex
	 *            开始索引(从0开始)
	 * @param endIndex
	 *            结束索引
	 * @param params
	 * @return 在范围内的满足sql条件结果集(Map类型)
	 */
	@Transactional(readOnly = true)
	public List<Map<String, Object>> limitBySql2Map(String sql, int startIndex, int endIndex, Object... params)
	{
		return transformLimitBySql(AliasToEntityMapResultTransformer.INSTANCE, null, sql, startIndex, endIndex, params);
	}
	
	/**
	 * 查询在范围内的sql条件结果集（满足startIndex和endIndex条件), 包括startIndex和endIndex
	 * 
	 * @param sql
	 * @param startIndex
	 *            开始索引(从0开始)
	 * @param endIndex
	 *            结束索引
	 * @param params
	 * @return 在范围内的满足sql条件结果集(List类型)
	 */
	@Transactional(readOnly = true)
	public List<List<Object>> limitBySql2List(String sql, int startIndex, int endIndex, Object... params)
	{
		return transformLimitBySql(Transformers.TO_LIST, null, sql, startIndex, endIndex, params);
	}

	/**
	 * 查询在范围内的sql条件实体集，结果按别名映射到clazz的同名属性.包括startIndex和endIndex
	 * 
	 * <br>
	 * <b>注:</b> <li> 提交的实体类中所定义的属性及其类型必须与查询结果的类型相符<br>
	 * 
	 * @param clazz
	 * @param sql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return 在范围内的满足sql条件实体集
	 */
	@Transactional(readOnly = true)
	public <T> List<T> limitBySql2NoMappingEntity(Class<T> clazz, String sql, int startIndex, int endIndex,
			Object... params)
	{
		return transformLimitBySql(Transformers.aliasToBean(clazz), null, sql, startIndex, endIndex, params);
	}
	
	/**
	 * 满足sql时实体类的集合，从startIndex到endIndex的记录(相当于getSession().createSQLQuery("select * from ...").addEntity(Class)并添加参数)
	 * 请注意！！！此类仅适用于单表查询有效且最后select部分必须为{TableName}.*型语句<br>
	 * 
	 * @param sql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return 在范围内的满足sql条件实体集
	 */
	@Transactional(readOnly = true)
	public <T> List<T> limitBySql2MappingEntity(Class<T> clazz, String sql, int startIndex, int endIndex,
			Object... params)
	{
		return transformLimitBySql(null, clazz, sql, startIndex, endIndex, params);
	}
	/**********************************sql范围查询*******************************/
	/*********************************hql分页查询*****************************************************/
	
	/**
	 * 分页查询满足hql条件的结果集
	 * 
	 * @param hql
	 * @param pageNo
	 *            第pageNo页(从1开始)
	 * @param pageSize
	 *            页大小
	 * @param params
	 * @return 在范围内的满足hql条件结果集
	 */
	@Transactional(readOnly = true)
	public List pageByHql(String hql, int pageNo, int pageSize, Object... params)
	{
		return transformPageByHql(null, hql, pageNo, pageSize, params);
	}
	
	/**
	 * 分页查询满足hql条件的结果集
	 * 
	 * @param hql
	 * @param pageNo
	 *            第pageNo页(从1开始)
	 * @param pageSize
	 *            页大小
	 * @param params
	 * @return 在范围内的满足hql条件结果集(Map型）
	 */
	@Transactional(readOnly = true)
	public List<Map<String, Object>> pageByHql2Map(String hql, int pageNo, int pageSize, Object... params)
	{
		Assert.state(hql.trim().toLowerCase().startsWith("select"), "Hql语句格式不正确。必须以select开头");
		return transformPageByHql(AliasToEntityMapResultTransformer.INSTANCE, hql, pageNo, pageSize, params);
	}
	
	/**
	 * 分页查询满足hql条件的结果集
	 * 
	 * @param hql
	 * @param pageNo
	 *            第pageNo页(从1开始)
	 * @param pageSize
	 *            页大小
	 * @param params
	 * @return 在范围内的满足hql条件结果集(list型）
	 */
	@Transactional(readOnly = true)
	public List<?> pageByHql2List(String hql, int pageNo, int pageSize, Object... params)
	{
		return transformPageByHql(Transformers.TO_LIST, hql, pageNo, pageSize, params);
	}
	
	/**
	 * 分页查询满足hql条件的结果集
	 * 
	 * @param hql
	 * @param pageNo
	 *            第pageNo页(从1开始)
	 * @param pageSize
	 *            页大小
	 * @param params
	 * @return 在范围内的满足hql条件结果集(未映射实体类)
	 */
	@Transactional(readOnly = true)
	public <T> List<T> pageByHql2NoMappingEntity(Class<T> clazz, String hql, int pageNo, int pageSize,
			Object... params)
	{
		Assert.state(hql.trim().toLowerCase().startsWith("select"), "Hql语句格式不正确。必须以select开头");
		return transformPageByHql(Transformers.aliasToBean(clazz), hql, pageNo, pageSize, params);
	}
	/************************************hql分页查询*************************************/
	/***********************************sql分页查询****************************************/
	/**
	 * 根据sql查询某个范围的数据
	 * 
	 * @param sql
	 * @param pageNo
	 *            第pageNo页(从1开始）
	 * @param pageSize
	 *            页大小
	 * @param params
	 *            参数列表
	 * @return 某个范围的数据
	 */
	@Transactional(readOnly = true)
	public List pageBySql(String sql, int pageNo, int pageSize, Object... params)
	{
		return transformPageBySql(null, null, sql, pageNo, pageSize, params);
	}
	
	/**
	 * 根据sql查询某个范围的数据
	 * 
	 * @param sql
	 * @param pageNo
	 *            第pageNo页(从1开始）
	 * @param pageSize
	 *            页大小
	 * @param params
	 *            参数列表
	 * @return 某个范围的数据(List类型)
	 */
	@Transactional(readOnly = true)
	public List<List<Object>> pageBySql2List(String sql, int pageNo, int pageSize, Object... params)
	{
		return transformPageBySql(Transformers.TO_LIST, null, sql, pageNo, pageSize, params);
	}
	
	/**
	 * 根据sql查询某个范围的数据
	 * 
	 * @param sql
	 * @param pageNo
	 *            第pageNo页(从1开始）
	 * @param pageSize
	 *            页大小
	 * @param params
	 *            参数列表
	 * @return 某个范围的数据(Map类型)
	 */
	@Transactional(readOnly = true)
	public List<Map<String, Object>> pageBySql2Map(String sql, int pageNo, int pageSize, Object... params)
	{
		return transformPageBySql(AliasToEntityMapResultTransformer.INSTANCE, null, sql, pageNo, pageSize, params);
	}

	/**
	 * 根据sql查询某个范围的数据
	 * 
	 * @param sql
	 * @param pageNo
	 *            第pageNo页(从1开始）
	 * @param pageSize
	 *            页大小
	 * @param params
	 *            参数列表
	 * @return 某个范围的数据(未映射实体类列表)
	 */
	@Transactional(readOnly = true)
	public <T> List<T> pageBySql2NoMappingEntity(Class<T> clazz, String sql, int pageNo, int pageSize,
			Object... params)
	{
		return transformPageBySql(Transformers.aliasToBean(clazz), null, sql, pageNo, pageSize, params);
	}
	
	/**
	 * 满足条件的实体类的集合
	 * 
	 * @param sql
	 * @param pageNo
	 *            第pageNo页(从1开始）
	 * @param pageSize
	 *            页大小
	 * @param params
	 *            传递的参数列表
	 * 
	 * @return 满足条件的实体类的集合(请注意！！！此类仅适用于单表查询有效且最后select部分必须为{TableName}.*型语句)
	 */
	@Transactional(readOnly = true)
	public <T> List<T> pageBySql2MappingEntity(Class<T> clazz, String sql, int pageNo, int pageSize,
			Object... params)
	{
		return transformPageBySql(null, clazz, sql, pageNo, pageSize, params);
	}
	/**********************************sql分页查询*****************************************/

	/*************************************************sql语句********************************/
	
	/**
	 * 转换成指定数据的格式
	 * 
	 * @param transformers
	 * @param clazz
	 * @param sql
	 * @param params
	 * @return
	 */
	private List transformFindBySql(ResultTransformer transformers, Class clazz, String sql, Object... params)
	{
		Assert.notNull(sql, "Sql语句对象不能为空！");
		Assert.hasText(sql, "Sql语句内容不能为空！");
		SQLQuery sqlQuery = execSql(transformers, clazz, sql, params);
		// No range is applied here, so the whole result set is loaded.
		return sqlQuery.list();
	}

	/**
	 * 转换成指定数据的格式
	 * 
	 * @param transformers
	 * @param clazz
	 * @param sql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return
	 */
	private List transformLimitBySql(ResultTransformer transformers, Class clazz, String sql, int startIndex, int endIndex, Object... params)
	{
		Assert.notNull(sql, "Sql语句对象不能为空！");
		Assert.hasText(sql, "Sql语句内容不能为空！");
		// Zero is accepted for both indexes. startIndex may equal endIndex, which selects a single
		// row.
		Assert.state(startIndex >= 0, "StartIndex不能为小于等于零");
		Assert.state(endIndex >= 0, "endIndex不能为小于等于零");
		Assert.state(startIndex <= endIndex, "endIndex不能小于startIndex");

		SQLQuery sqlQuery = execSql(transformers, clazz, sql, params);
		// endIndex is inclusive. With startIndex 10 and endIndex 19, the query starts at row 10
		// and returns at most 10 rows.
		sqlQuery.setFirstResult(startIndex).setMaxResults(endIndex - startIndex + 1);
		return sqlQuery.list();
	}

	/**
	 * 转换成指定数据的格式
	 * 
	 * @param transformers
	 * @param clazz
	 * @param sql
	 * @param pageNo
	 * @param pageSize
	 * @param params
	 * @return
	 */
	private List transformPageBySql(ResultTransformer transformers, Class clazz, String sql, int pageNo, int pageSize, Object... params)
	{
		Assert.notNull(sql, "sql语句对象不能为空！");
		Assert.hasText(sql, "sql语句内容不能为空！");
		// Zero passes these checks for both pageNo and pageSize.
		Assert.state(pageNo >= 0, "pageNo不能为小于等于零");
		Assert.state(pageSize >= 0, "pageSize不能为小于等于零");

		SQLQuery sqlQuery = execSql(transformers, clazz, sql, params);
		// pageNo counts from 1. With pageNo 3 and pageSize 20, the first row is 40 and at most 20
		// rows are returned.
		sqlQuery.setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize);
		return sqlQuery.list();
	}

	/***********************************hql语句********************************************/
	/**
	 * 转换成指定数据的格式
	 * 
	 * @param transformers
	 *            用于容器转换
	 * @param hql
	 * @param params
	 * @return 用于转换结果集的列表
	 */
	private List transformFindByHql(ResultTransformer transformers, String hql, Object... params)
	{
		Assert.notNull(hql, "hql语句对象不能为空！");
		Assert.hasText(hql, "hql语句内容不能为空！");
		return execHql(transformers, hql, params).list();
	}

	/**
	 * 转换成指定数据的格式
	 * 
	 * @param transformers
	 *            用于转换结果集
	 * @param hql
	 * @param startIndex
	 * @param endIndex
	 * @param params
	 * @return 结果集列表
	 */
	private List transformLimitByHql(ResultTransformer transformers, String hql, int startIndex, int endIndex,
			Object... params)
	{
		Assert.notNull(hql, "hql语句对象不能为空！");
		Assert.hasText(hql, "hql语句内容不能为空！");
		// Zero is accepted. Equal indexes select a single row.
		Assert.state(startIndex >= 0, "StartIndex不能小于零");
		Assert.state(endIndex >= 0, "endIndex不能小于零");
		Assert.state(startIndex <= endIndex, "endIndex不能小于startIndex");
		Query query = execHql(transformers, hql, params);

		// endIndex is inclusive here too. With start 0 and end 0, at most one row comes back.
		query.setFirstResult(startIndex).setMaxResults(endIndex - startIndex + 1);
		return query.list();
	}

	/**
	 * 转换成指定数据的格式
	 * 
	 * @param transformers
	 *            用于解析结果集
	 * @param hql
	 * @param pageNo
	 * @param pageSize
	 * @param params
	 * @return 在范围内的满足hql条件结果集
	 */
	private List transformPageByHql(ResultTransformer transformers, String hql, int pageNo, int pageSize,
			Object... params)
	{
		Assert.notNull(hql, "hql语句对象不能为空！");
		Assert.hasText(hql, "hql语句内容不能为空！");
		Assert.state(pageNo >= 0, "pageNo不能为小于零");
		Assert.state(pageSize >= 0, "pageSize不能为小于零");

		Query query = execHql(transformers, hql, params);

		// Offsets are computed from 1-based pages. Page 1 with size 10 starts at row 0.
		query.setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize);
		return query.list();
	}
	/******************************hql语句***********************************/

	/**
	 * 构建hql查询对象，并按位置设置参数
	 * 
	 * @param transformers
	 * @param hql
	 * @param params
	 * @return hql查询对象
	 */
	private Query execHql(ResultTransformer transformers, String hql, Object... params)
	{
		Query queryObject = getSession().createQuery(hql);
		if (transformers != null)
			queryObject.setResultTransformer(transformers); // 用于数据结果的转换
		// When params is null the query is returned with no parameters bound.
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				// HQL positional parameters are bound from 0, in the order of the "?" markers. A
				// null varargs array binds nothing.
				queryObject.setParameter(i, params[i]);
			}
		}
		return queryObject;
	}

	/**
	 * 构建不做结果转换的hql查询对象
	 * 
	 * @param hql
	 * @param params
	 * @return hql查询对象
	 */
	private Query execHql(String hql, Object... params)
	{
		return execHql(null, hql, params);
	}

	
	/**
	 * 构建sql查询对象，transformers和clazz至多指定一个
	 * 
	 * @param transformers
	 * @param clazz
	 * @param sql
	 * @param params
	 * @return sql查询对象
	 */
	private SQLQuery execSql(ResultTransformer transformers, Class clazz, String sql, Object... params)
	{
		// A transformer and an entity class cannot both be set. Passing both fails before the
		// query is created.
		Assert.state(transformers == null || clazz == null, "transformers 和 clazz 不能同时不为null");
		SQLQuery sqlQuery = getSession().createSQLQuery(sql);
		if (transformers != null)
			sqlQuery.setResultTransformer(transformers); // 用于数据结果的转换
		if(clazz != null)
			sqlQuery.addEntity(clazz); // 将结果映射为实体
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				// Positional parameters are bound from 0, in the order of the "?" markers in the
				// SQL.
				sqlQuery.setParameter(i, params[i]);
			}
			
		}
		return sqlQuery;
	}
	
	
	/**
	 * 构建不做结果转换的sql查询对象
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	private SQLQuery execSql(String sql, Object... params)
	{
		return execSql(null, null, sql, params);
	}
	
	
}
