/*
 * JPA entity for one audit row: a create, update or delete of a Recordable entity, a logged
 * select, or a logout. The factories set the type, client ip and login name. For CRUD rows they
 * take the ip and login name from the thread's bound request or its session through CurrentInfo,
 * so both are null when no request is bound. Setters then add a property with its old and new
 * value, or the SQL text.
 */
package bap.core.domain.log;

import bap.core.config.logconfig.LogConfigParameters;
import bap.core.config.util.web.CurrentInfo;
import bap.core.constants.AbstractScopeConstants;
import bap.core.domain.IdEntity;
import bap.core.enums.LogRecordType;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 日志记录：增删改、查询SQL与登出
 */
@Entity
public class LogRecord extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	private LogRecordType type;

	private String entityClass;

	private String entityId;

	private String property;

	/**
	 * Old and new values must fit in 2000 characters; the SQL text is a Lob so that long queries
	 * fit.
	 */
	@Column(length = 2000)
	private String oldValue;

	@Column(length = 2000)
	private String newValue;

	@Lob
	private String querySql;

	private String clientIp;

	private String loginName;

	/**
	 * Holds the time the record was built, not the time it was saved.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date time = new Date();

	/**
	 * 增删改查日志，客户端ip与登录名取自当前请求的作用域
	 * @param type
	 * @param recordable 查询日志时为null
	 */
	public static LogRecord valueOfCRUD(LogRecordType type, Recordable recordable) {
		Object clientIp = CurrentInfo.getValueFromScope(AbstractScopeConstants.CLIENT_IP);
		Object loginName = CurrentInfo.getValueFromScope(LogConfigParameters.LOGIN_NAME_KEY);
		// toString turns any stored scope object into text; an absent one stays null.
		LogRecord record = of(type, clientIp == null ? null : clientIp.toString(),
				loginName == null ? null : loginName.toString());
		if (recordable != null) {
			record.entityClass = recordable.getClass().getName();
			// An entity without an id yet gives the text null here.
			record.entityId = String.valueOf(recordable.getId());
		}
		return record;
	}

	/**
	 * 登出日志
	 */
	public static LogRecord valueOfLogOut(String clientIp, String loginName) {
		return of(LogRecordType.LOGOUT, clientIp, loginName);
	}

	private static LogRecord of(LogRecordType type, String clientIp, String loginName) {
		LogRecord record = new LogRecord();
		record.type = type;
		record.clientIp = clientIp;
		record.loginName = loginName;
		return record;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}
}
