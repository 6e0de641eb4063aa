/*
 * c3p0 connection customizer that only writes one info line per pool event (acquire, check-in,
 * check-out, destroy) to the "C3P0ConnLogger" logger, showing the connection's toString. It never
 * changes the connection or uses the data source token.
 */
package bap.core.strongbox.listener.log;

import com.mchange.v2.c3p0.ConnectionCustomizer;

import java.sql.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * C3P0连接监控
 * 
 */
public final class C3P0Monitor implements ConnectionCustomizer {

	private Logger logger =  LoggerFactory.getLogger("C3P0ConnLogger");
	
	@Override
	public void onAcquire(Connection c, String parentDataSourceIdentityToken)
			throws Exception {
		// String concatenation calls c.toString(), so the text shown is whatever the driver's
		// connection object prints.
		logger.info("抓取连接 【"+ c +"】");
	}

	@Override
	public void onCheckIn(Connection c, String parentDataSourceIdentityToken)
			throws Exception {
		logger.info("空闲连接 【"+ c +"】");
	}

	@Override
	public void onCheckOut(Connection c, String parentDataSourceIdentityToken)
			throws Exception {
		logger.info("激活连接 【"+ c +"】");
	}

	@Override
	public void onDestroy(Connection c, String parentDataSourceIdentityToken)
			throws Exception {
		logger.info("释放连接 【"+ c +"】");
	}


}
