/*
 * Spring MVC interceptor that binds the request and response to CurrentInfo before a handler runs
 * and unbinds them after the request completes. preHandle also stores the client address in the
 * HTTP session once. afterCompletion persists any LogRecord list left under the "DQL_SQLS" request
 * attribute, then clears the thread-bound state.
 */
package bap.core.strongbox.interceptor;

import bap.core.aspect.log.AccessLogAspect;
import bap.core.config.util.web.CurrentInfo;
import bap.core.domain.log.LogRecord;
import bap.core.service.log.LogPersister;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class RequestAndResponseInterceptor extends HandlerInterceptorAdapter {
	
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response,
			Object handler, Exception ex) throws Exception {
		List<LogRecord> sqls = (List<LogRecord>) request.getAttribute("DQL_SQLS");
		
		if(sqls != null){
			LogPersister.persist(sqls);
		}
		
		//将当前线程绑定对象移除，防止内存泄漏。（tomcat只要不关闭，线程是不会被销毁的）
		CurrentInfo.remove();
		//重置AccessLogAspect类中的ThreadLocal对象，作用同上
		AccessLogAspect.resetIsExecuted();
	}
	
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		/**request,response初始化，增加到CurrentInfo(每个线程私带)*/
		CurrentInfo.setRequest(request);
		CurrentInfo.setResponse(response);
		
		/**将客户端ip放入session*/
		HttpSession session = request.getSession();
		String client_ip = (String)session.getAttribute("#client_ip");
		// Only a missing or blank value is replaced, so the first address seen stays for the life
		// of the session.
		if(client_ip==null||client_ip.trim().equals("")){
				session.setAttribute("#client_ip", getUserIp(request));
		}
		
		return true;
	}

	private String getUserIp(HttpServletRequest request){
		String result = "";
		if(request.getHeader("x-forwarded-for") == null || 
				"".equals(request.getHeader("x-forwarded-for"))) 
		{
			result = request.getRemoteAddr();
		}
		else
		{
			// The header is stored as sent, so a comma-separated chain of addresses stays one
			// string.
			result = request.getHeader("x-forwarded-for");
		}
		return result;
	}

}
