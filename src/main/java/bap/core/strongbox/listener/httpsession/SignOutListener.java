/*
 * Servlet session listener that logs each session's creation and destruction by ID. On destruction
 * it also writes a logout record through LogPersister, but only when the session holds both the
 * "#client_ip" attribute and the login-name attribute.
 */
package bap.core.strongbox.listener.httpsession;

import bap.core.config.logconfig.LogConfigParameters;
import bap.core.domain.log.LogRecord;
import bap.core.service.log.LogPersister;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignOutListener implements HttpSessionListener {

	private Logger logger = LoggerFactory.getLogger("HttpSessionListener");
	
	
	/**
     * 会话创建
     */
	public void sessionCreated(HttpSessionEvent se) {
		logger.info("会话创建：" + se.getSession().getId());
	}

	/**
	 * 会话销毁
	 */
	public void sessionDestroyed(HttpSessionEvent se) {
		HttpSession session = se.getSession();
		// Both attributes are cast to String, so a non-String value here throws ClassCastException
		// and neither the logout record nor the destruction line is written.
		String clientIP = (String)session.getAttribute("#client_ip");
		String loginUserName = (String)session.getAttribute(LogConfigParameters.LOGIN_NAME_KEY);
		if(clientIP != null && loginUserName != null){  //没有登录过,则不记录登出日志
			LogPersister.persist(LogRecord.valueOfLogOut(clientIP, loginUserName));
		}
		logger.info("会话销毁：" + session.getId());
	}

}
