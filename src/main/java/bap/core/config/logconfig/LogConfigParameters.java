/*
 * Reads logconfig.properties from the classpath once, during class initialisation, and exposes the
 * read-log scope together with the scope key for the login name.
 */
package bap.core.config.logconfig;

import bap.core.constants.AbstractScopeConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 日志配置参数，读自类路径下的logconfig.properties
 */
public class LogConfigParameters {

	/**
	 * 登录名在作用域中的key
	 */
	public static final String LOGIN_NAME_KEY = AbstractScopeConstants.LOGIN_NAME;

	/**
	 * 查询日志的记录范围：none、access（仅controller中执行的select）、all
	 */
	public static final String RECORD_READ_LOG_SCOPE;

	static {
		Properties props = new Properties();
		try (InputStream in = LogConfigParameters.class.getClassLoader().getResourceAsStream("logconfig.properties")) {
			props.load(in);
		} catch (IOException e) {
			// Failing here fails class initialisation, so later uses of the class throw as well.
			throw new IllegalStateException("logconfig.properties", e);
		}
		// Null if the file has no such key.
		RECORD_READ_LOG_SCOPE = props.getProperty("RECORD_READ_LOG_SCOPE");
	}
}
