/*
 * Opens and closes plain JDBC connections outside Hibernate. An instance holds connection
 * settings, taken either from "<prefix>_driver", "_url", "_user" and "_pass" keys in
 * JDBCConfigParams.properties on the classpath or from constructor arguments. getConnection caches
 * one connection in the instance, and close releases the statements and connection, then prints
 * the time elapsed since the last getConnection. The static getContextConn instead builds a fresh
 * connection from the Spring DataBaseInfo bean on each call. Failures are printed or logged and
 * yield null rather than exceptions.
 */
package bap.core.strongbox.jdbc;

import bap.core.config.util.persistence.DataBaseInfo;
import bap.core.jdbc.ConnectionProperties;
import bap.core.logger.LoggerBox;
import bap.core.config.util.spring.SpringContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

/**
 * <p>Description: 数据库连接器</p>
 */
public class JDBCConnector {
	
	public JDBCConnector(String keyPrefix){
		this.keyPrefix =  keyPrefix;
		// init returns null when the properties file is missing or unreadable; getConnection then
		// catches the resulting NullPointerException and returns null.
		this.connectionProperty = init();
	}
	
	public JDBCConnector (String driver, String url, String user, String pass){
		// The empty prefix only affects the label that close prints.
		this.keyPrefix =  "";
		this.connectionProperty = new ConnectionProperties();
		this.connectionProperty.setDriver(driver);
		this.connectionProperty.setUrl(url);
		this.connectionProperty.setUser(user);
		this.connectionProperty.setPass(pass);
	}
	
	
	private final ConnectionProperties connectionProperty;
	private final String keyPrefix;
	
	private Connection conn = null;
	
	private java.util.Date beginTime = null;
	
	/**获取数据库链接
	 * close()的connection就是本方法获得的返回值
	 * @return
	 */
	public Connection getConnection(){
		//记录开始时间，供关闭连接时打印耗时
		beginTime = new java.util.Date();
		
		// The connection is opened once and returned on later calls until close() is given it,
		// while beginTime is reset on every call.
		if(conn==null){
			try {
				@SuppressWarnings("unchecked")
				Class<Driver> driverClass = (Class<Driver>) Class.forName(this.connectionProperty.getDriver());
				// Loads the driver class by name and registers an instance unless one is registered.
				registerDriver(driverClass);
				// Any failure here, including a missing driver class, leaves conn null, so a later
				// call tries again.
				conn = DriverManager.getConnection(connectionProperty.getUrl(), connectionProperty.getUser(),connectionProperty.getPass());
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return conn;
	}
	
	
	private static void registerDriver(Class<Driver> driverClass) throws Exception {
		// A driver counts as registered when any registered driver is an instance of the class;
		// otherwise a new instance is made through its no-argument constructor.
		if(Collections.list(DriverManager.getDrivers()).stream().noneMatch(driverClass::isInstance)){
			DriverManager.registerDriver(driverClass.newInstance());
		}
	}
	
	private void printInterval(java.util.Date beginTime){
		java.util.Date currentTime = new java.util.Date();
		// For example, 93784 seconds gives 1 day, 2 hours (7384 / 3600), 3 minutes (184 / 60) and
		// 4 seconds; only whole seconds count, because the division drops milliseconds.
		long interval = (currentTime.getTime()-beginTime.getTime())/1000;
		long day = interval/(24*60*60);
		long hour = interval%(24*60*60)/(60*60);
		long minute = interval%(60*60)/60;
		long second = interval%60;
		System.out.println("===================配置属性前缀为："+keyPrefix+"的数据库连接关闭【耗时："+day+"天"+hour+"小时"+minute+"分"+second+"秒】========================");
	}
	
	public void close(Connection connection,Statement statement,PreparedStatement preparedStatement){
		// Statements are closed before the connection they belong to; each helper skips null and
		// only prints an SQLException, so one failure does not stop the rest.
		closePreparedStatement(preparedStatement);
		closeStatement(statement);
		closeConnection(connection);
		// The next getConnection opens a new connection instead of returning the closed one.
		if(connection==conn){
			conn=null;
		}
		// beginTime starts null, so close needs a prior getConnection call on this instance.
		printInterval(this.beginTime);
	}
	
	public ConnectionProperties getConnectionProperty() {
		return connectionProperty;
	}

	public String getKeyPrefix() {
		return keyPrefix;
	}

	private void closePreparedStatement(PreparedStatement preparedStatement){
		if(preparedStatement!=null){
			try {
				  preparedStatement.close();
				  preparedStatement=null;
			} catch (SQLException e) {
			      e.printStackTrace();
			}
		}
		
	}
	
	private void closeStatement(Statement statement){
		if(statement!=null){
			try {
			      statement.close();
			      statement=null;
			} catch (SQLException e) {
			      e.printStackTrace();
			}
		}
	}
	
	private void closeConnection(Connection connection){
		if(connection!=null){
			 try {
				 connection.close();
				 connection=null;
			} catch (SQLException e) {
			   e.printStackTrace();
			}
		}	
	}
	
	private ConnectionProperties init(){
        ClassLoader loader = JDBCConnector.class.getClassLoader();
        InputStream in = null;
        ConnectionProperties connectionProperties = null;
        try {
            in = loader.getResourceAsStream("JDBCConfigParams.properties");
            // System properties act as defaults, so a key missing from the file is looked up among
            // JVM system properties of the same name.
            Properties props = new Properties(System.getProperties());
            if (in != null) {
                props.load(in);
                connectionProperties = new ConnectionProperties();
                connectionProperties.setDriver(props.getProperty(keyPrefix+"_driver"));
                connectionProperties.setUrl(props.getProperty(keyPrefix+"_url"));
                connectionProperties.setUser(props.getProperty(keyPrefix+"_user"));
                connectionProperties.setPass(props.getProperty(keyPrefix+"_pass"));
            } else {
            	LoggerBox.EXCEPTION_LOGGER.record("请确保CLASSPATH下存在配置文件【JDBCConfigParams.properties】。");
            }
        } catch (Exception e) {
        	LoggerBox.EXCEPTION_LOGGER.record("请确保CLASSPATH下存在配置文件【JDBCConfigParams.properties】。",e);
        } finally {
            if (in != null) {
                try {
					in.close();
				} catch (IOException e) {
					LoggerBox.EXCEPTION_LOGGER.record("请确保CLASSPATH下存在配置文件【JDBCConfigParams.properties】。",e);
				}
            }
        }
        return connectionProperties;
    }

	/**
	 * 获得配置文件中的数据库连接
	 * @return
	 */
	public static Connection getContextConn() {
		Connection connection = null;
		DataBaseInfo baseInfo = SpringContextHolder.getBean(DataBaseInfo.class);
		try {
			@SuppressWarnings("unchecked")
			Class<Driver> driver = (Class<Driver>) Class.forName(baseInfo.getDBDriver());
			registerDriver(driver);
			
			Properties props = new Properties();
			props.put("user", baseInfo.getDBUserName());
			props.put("password", baseInfo.getDBPassWord());
			// Both options are passed to whichever driver is loaded; the caller owns the returned
			// connection and must close it.
			props.put("useInformationSchema", "true");
			props.put("remarksReporting", "true");
			
			connection = DriverManager.getConnection(baseInfo.getDBUrl(), props);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is null when driver loading or connecting fails, and the error is only
		// printed.
		return connection;
	}

	
}
