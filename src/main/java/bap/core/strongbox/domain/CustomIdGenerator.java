/*
 * Hibernate identifier generator that produces string ids made of a prefix plus a zero-padded
 * number. configure must run first, reading the entity, table, column, prefix, start value and
 * digit count from the mapping parameters. generate then keeps any id the entity already has, or
 * reads the greatest existing value of the target column and adds one.
 */
package bap.core.strongbox.domain;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.spi.RowSelection;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

/**
 * id生成器，指定表和字段进行自增长
 */
public class CustomIdGenerator implements IdentifierGenerator, Configurable {

	private String entityName;

	/**
	 * 前缀
	 */
	private String prefix;

	/**
	 * 起始值
	 */
	private int initial_value;

	/**
	 * 数字部分的长度
	 */
	private int digit_number;

	/**
	 * 目标表
	 */
	private String target_table;

	/**
	 * 目标字段
	 */
	private String target_column;

	/**
	 * 输出id时，需在id的左侧填充一些数值0，以保证id的数字位数是相同且递增长
	 * 
	 * @param session
	 * @param obj
	 * @return
	 * @throws HibernateException 
	 */
	public Serializable generate(SessionImplementor session, Object obj) throws HibernateException {

		/* 实体已有id时直接返回该id，不再生成 */
		Serializable id = session.getEntityPersister(entityName, obj).getIdentifier(obj, session);

		//为null代表不是更新操作,需要获取最大id号
		if(id == null){
			// Reached only for a null id; result is null when the table has no rows.
			String result= queryFromDB(session);
			return generateIdentifier(result);
		}else{
			return id;
		}
	}

	private String queryFromDB(SessionImplementor session) {

		// The column is sorted as text, so the padding in generateIdentifier is what keeps text
		// order and numeric order the same; for example, "U00010" sorts after "U00009".
		final String sqlStr="select "+target_column+" from "+target_table+" order by "+target_column+" DESC";
		String result=null;


		final RowSelection rowSelection = new RowSelection();
		rowSelection.setFirstRow(0);
		rowSelection.setMaxRows(1);

		// The dialect's limit handler rewrites the query so it returns at most one row.
		final String sql = session.getFactory().getDialect().buildLimitHandler(sqlStr, rowSelection).getProcessedSql();

		final Connection connection = session.connection();
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			final int parameterCount = st.getParameterMetaData().getParameterCount();
			// A dialect that binds the row limit as a single parameter gets it set to 1 here.
			if(parameterCount==1){
				st.setInt(1, 1);
			}
			final ResultSet rs = st.executeQuery();
			try{
			   while (rs.next()) {
			      result = rs.getString(1);
			   }
			}finally{
			  rs.close();
			 }
			return result;
		} catch (final SQLException e) {
			// A failed query must not fall back to initial_value, which would repeat an id.
			throw new HibernateException(e);
		}
	}


	/**
	 * 生成新的id号
	 * @param result
	 * @return
	 */
	private String generateIdentifier(String result){
		// 已有ID号时，在其数字部分基础上加一；否则使用起始值
		int value = initial_value;
		if(result!=null&&!result.equals("")){
			// 截取当前已有的ID号的数字部分
			value = Integer.valueOf(result.substring(prefix.length()));
			// A local copy, so the configured start value is kept for later calls and threads.
			value ++;
		}
		// 最终的ID号
		StringBuilder finalId = new StringBuilder(value + "");

		// 根据规定的数字部分长度补零
		for (int i = digit_number - finalId.length(); i > 0; i--) {
			// With digit_number 0 no zeros are added, and a number longer than digit_number is
			// kept whole rather than cut.
			finalId.insert(0, '0');
		}

		// 最终返回的id号
		return prefix + finalId;
	}
	/**
	 * 从配置参数中读出标识值,以用来初始化当前对象里的标识值
	 */
	public void configure(Type type, Properties params, Dialect dialect)
			throws MappingException {
		entityName = params.getProperty("entity_name");
		target_table = params.getProperty("target_table");
		target_column = params.getProperty("target_column");
		// A missing prefix defaults to empty and missing numbers default to 0; a non-numeric value
		// throws NumberFormatException.
		prefix = params.getProperty("prefix", "");
		initial_value = Integer.valueOf(params.getProperty("initial_value",
				"0"));//开始值
		digit_number = Integer.valueOf(params.getProperty("digit_number", "0"));//数字部分的长度
	}

}
