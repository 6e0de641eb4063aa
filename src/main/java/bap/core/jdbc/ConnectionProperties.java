/*
 * Mutable bean for a JDBC driver class, url, user and password; the setters do no checks, so any
 * field may be null.
 */
package bap.core.jdbc;

/**
 * jdbc连接属性
 */
public class ConnectionProperties {

	private String driver;

	private String url;

	private String user;

	private String pass;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}
}
