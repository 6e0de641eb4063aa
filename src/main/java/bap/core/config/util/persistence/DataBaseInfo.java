/*
 * Spring bean holding the JDBC driver, url, user and password resolved from the jdbc.*
 * placeholders; SupportTest passes them to JDBCConnector to open a connection by hand.
 */
package bap.core.config.util.persistence;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 数据库连接信息，与数据源取自同一配置文件
 */
@Component
public class DataBaseInfo {

	@Value("${jdbc.driver}")
	private String DBDriver;

	@Value("${jdbc.url}")
	private String DBUrl;

	@Value("${jdbc.user}")
	private String DBUserName;

	@Value("${jdbc.password}")
	private String DBPassWord;

	public String getDBDriver() {
		return DBDriver;
	}

	public String getDBUrl() {
		return DBUrl;
	}

	public String getDBUserName() {
		return DBUserName;
	}

	public String getDBPassWord() {
		return DBPassWord;
	}
}
