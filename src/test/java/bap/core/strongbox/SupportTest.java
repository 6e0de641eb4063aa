/*
 * Integration tests of support classes in the applicationContext.xml context: JDBCConnector built
 * from a key prefix, from explicit settings and from the context; SessionObserver dropping
 * sessions only once they are closed; a message for each CheckResult status; and
 * AbstractScopeConstants getters reading the request bound in CurrentInfo.
 */
package bap.core.strongbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bap.core.config.util.persistence.DataBaseInfo;
import bap.core.config.util.web.CurrentInfo;
import bap.core.constants.AbstractScopeConstants;
import bap.core.strongbox.jdbc.JDBCConnector;
import bap.core.strongbox.listener.hibernatesession.SessionObserver;
import bap.core.strongbox.serial.CheckProduct;
import bap.core.strongbox.serial.CheckResult;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SupportTest {

	@Autowired
	private DataBaseInfo dataBaseInfo;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Runs select 1, then checks that the connector's close call also shuts the connection.
	 */
	private static void assertAnswers(JDBCConnector connector, Connection connection) throws SQLException {
		Statement statement = connection.createStatement();
		ResultSet rs = statement.executeQuery("select 1");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		connector.close(connection, statement, null);
		assertTrue(connection.isClosed());
	}

	@Test
	public void jdbcConnectorByKeyPrefixBySettingsAndFromContext() throws SQLException {
		JDBCConnector byPrefix = new JDBCConnector("default");
		assertAnswers(byPrefix, byPrefix.getConnection());
		// A second connection works after the first was closed, so the connector can be reused.
		assertAnswers(byPrefix, byPrefix.getConnection());
		// Uses the same settings as the data source, passed in one by one.
		JDBCConnector explicit = new JDBCConnector(dataBaseInfo.getDBDriver(), dataBaseInfo.getDBUrl(),
				dataBaseInfo.getDBUserName(), dataBaseInfo.getDBPassWord());
		assertAnswers(explicit, explicit.getConnection());
		// The context connection arrives open, and the test closes it itself.
		Connection context = JDBCConnector.getContextConn();
		assertFalse(context.isClosed());
		context.close();
		// An unknown prefix gives null, not an exception.
		assertNull(new JDBCConnector("missing").getConnection());
	}

	@Test
	public void sessionObserverDropsOnlyClosedSessions() {
		Session session = sessionFactory.openSession();
		// init registers the open session in the observer's map.
		SessionObserver.init(session);
		// destory keeps a session that is still open.
		SessionObserver.destory(session);
		assertTrue(SessionObserver.getSessions().containsValue(session));
		session.close();
		// Once the session is closed, destory removes it.
		SessionObserver.destory(session);
		assertFalse(SessionObserver.getSessions().containsValue(session));
	}

	@Test
	public void checkResultHasAMessageForEachStatus() {
		// Statuses 0 to 5 must each have a message.
		for (int status = 0; status <= 5; status++) {
			assertNotNull(CheckResult.resultType().get(status));
		}
	}

	@Test
	public void scopeGettersReadTheBoundRequestThenItsSession() {
		// An anonymous subclass gives an instance whose getters read scope through CurrentInfo.
		AbstractScopeConstants scope = new AbstractScopeConstants() {
		};
		MockHttpServletRequest request = new MockHttpServletRequest();
		// LOGIN_NAME is stored only in the session; CLIENT_IP is on both the session and the
		// request with different values, to show that the request wins.
		request.getSession().setAttribute(AbstractScopeConstants.LOGIN_NAME, "tom");
		request.getSession().setAttribute(AbstractScopeConstants.CLIENT_IP, "10.0.0.1");
		request.setAttribute(AbstractScopeConstants.CLIENT_IP, "10.0.0.2");
		CurrentInfo.setRequest(request);
		try {
			assertEquals("tom", scope.getLOGIN_NAME());
			assertEquals("10.0.0.2", scope.getCLIENT_IP());
			// Nothing is stored under the login-user key, so the getter returns null.
			assertNull(scope.getLOGIN_USER());
		} finally {
			// Unbinding in finally keeps the request from leaking into later tests on this thread.
			CurrentInfo.remove();
		}
		// With no request bound, the getter returns null.
		assertNull(scope.getLOGIN_NAME());
	}
}
