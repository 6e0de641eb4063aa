/*
 * Integration tests that run requests against a mock web application built from the root
 * application context with the MVC servlet context as its child. Before each test, setUp builds a
 * fresh MockMvc over the shared context and fetches the DAO bean used to count stored log records.
 * The tests cover serving files by type, storing the client IP in the session, binding dates,
 * resolving view names and logging sign-outs.
 */
package bap.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import bap.core.constants.AbstractScopeConstants;
import bap.core.dao.BaseDao;
import bap.core.domain.log.LogRecord;
import bap.core.strongbox.listener.httpsession.SignOutListener;
import bap.core.strongbox.serial.CheckProduct;
import bap.core.view.viewresolver.BaseViewResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import javax.servlet.http.HttpSessionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.view.InternalResourceView;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml") })
public class WebTest {

	@Autowired
	protected WebApplicationContext wac;

	protected MockMvc mvc;

	protected BaseDao baseDao;

	@Before
	public void setUp() {
		// Static state outlives a single test, so it is reset before every test rather than left
		// from an earlier one.
		CheckProduct.checkResult = 0;
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
		baseDao = wac.getBean(BaseDao.class);
	}

	@Test
	public void fileJobServesClassPathFilesByType() throws Exception {
		// A known file requested with type "js" comes back as UTF-8 JavaScript with its exact
		// body.
		mvc.perform(get("/base/file/demo.hello.js/js")).andExpect(status().isOk())
				.andExpect(content().contentType("text/javascript; charset=UTF-8"))
				.andExpect(content().string("document.title = \"hello\";\n"));
		// An unknown type such as "xx" is rejected with status 400 instead of serving the file.
		mvc.perform(get("/base/file/demo.hello.js/xx")).andExpect(status().isBadRequest());
		// A file that cannot be found surfaces as a FileNotFoundException thrown out of perform,
		// not as an error status; fail() catches the case where nothing is thrown.
		try {
			mvc.perform(get("/base/file/demo.hello.txt/js"));
			fail();
		} catch (FileNotFoundException refused) {
		}
		// Counts this process's open descriptors through /proc/self/fd, which only exists on
		// Linux; after 50 requests the count must grow by fewer than 25, so each served file must
		// be closed.
		int openFiles = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			mvc.perform(get("/base/file/demo.hello.js/js"));
		}
		assertTrue(new File("/proc/self/fd").list().length < openFiles + 25);
	}

	// MockMvc otherwise uses its own default remote address, so each request here sets it
	// explicitly.
	private static MockHttpServletRequestBuilder from(String remoteAddr) {
		return get("/test/date").with(request -> {
			request.setRemoteAddr(remoteAddr);
			return request;
		});
	}

	@Test
	public void interceptorKeepsTheFirstClientIpOfTheSession() throws Exception {
		// When the x-forwarded-for header is present, its value is stored instead of the remote
		// address.
		MockHttpSession session = (MockHttpSession) mvc.perform(from("remote").header("x-forwarded-for", "forwarded"))
				.andReturn().getRequest().getSession();
		assertEquals("forwarded", session.getAttribute(AbstractScopeConstants.CLIENT_IP));
		// A later request on the same session, with a different header and address, must not
		// replace the stored IP.
		mvc.perform(from("other").header("x-forwarded-for", "other").session(session));
		assertEquals("forwarded", session.getAttribute(AbstractScopeConstants.CLIENT_IP));
		// Without a session or the header, a new session records the remote address.
		assertEquals("remote", mvc.perform(from("remote")).andReturn().getRequest().getSession()
				.getAttribute(AbstractScopeConstants.CLIENT_IP));
	}

	@Test
	public void baseControllerBindsDates() throws Exception {
		mvc.perform(get("/test/date").param("d", "2020-02-29")).andExpect(content().string("2020-02-29"));
		// An empty value binds to null, while a value in another format such as "29.02.2020" gives
		// status 400.
		mvc.perform(get("/test/date").param("d", "")).andExpect(content().string("null"));
		mvc.perform(get("/test/date").param("d", "29.02.2020")).andExpect(status().isBadRequest());
	}

	@Test
	public void viewResolverSendsClassesViewsAndJspViews() throws Exception {
		BaseViewResolver resolver = wac.getBean(BaseViewResolver.class);
		// The leading space and the "#classes#" prefix select /WEB-INF/classes and turn dots into
		// slashes, while plain names go under /WEB-INF/jsp with their dots kept.
		assertEquals("/WEB-INF/classes/a/b/c.jsp",
				((InternalResourceView) resolver.resolveViewName(" #classes#a.b.c", Locale.ROOT)).getUrl());
		assertEquals("/WEB-INF/jsp/a.b.jsp", ((InternalResourceView) resolver.resolveViewName("a.b", Locale.ROOT)).getUrl());
	}

	@Test
	public void signOutIsLoggedOnlyForSignedInSessions() {
		// Clearing the table makes the record counts below start from zero.
		baseDao.delete(LogRecord.class);
		MockHttpSession session = new MockHttpSession();
		session.setAttribute(AbstractScopeConstants.CLIENT_IP, "client");
		// A session holding only a client IP counts as not signed in, so no record is written.
		new SignOutListener().sessionDestroyed(new HttpSessionEvent(session));
		assertEquals(0, baseDao.getCountBySql("select count(*) from LogRecord"));
		session.setAttribute(AbstractScopeConstants.LOGIN_NAME, "tom");
		// With a login name set, exactly one LOGOUT record carries both the name and the client
		// IP.
		new SignOutListener().sessionDestroyed(new HttpSessionEvent(session));
		assertEquals(1, baseDao.getCountBySql("select count(*) from LogRecord where type = 'LOGOUT' and loginName = 'tom' and clientIp = 'client'"));
	}
}
