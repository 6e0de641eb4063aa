/*
 * Binds the request and response of the running thread to thread-locals so that code far from the
 * servlet layer, such as LogRecord, can read scope attributes; whoever binds them must call remove
 * when the request ends, or a pooled thread keeps the old request.
 */
package bap.core.config.util.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 当前线程的request与response
 */
public class CurrentInfo {

	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

	private static final ThreadLocal<HttpServletResponse> RESPONSE = new ThreadLocal<HttpServletResponse>();

	public static void setRequest(HttpServletRequest request) {
		REQUEST.set(request);
	}

	public static void setResponse(HttpServletResponse response) {
		RESPONSE.set(response);
	}

	public static HttpServletRequest getRequest() {
		return REQUEST.get();
	}

	public static void remove() {
		REQUEST.remove();
		RESPONSE.remove();
	}

	/**
	 * 先从当前request的属性中取值，没有则从其session中取；未绑定request时为null
	 */
	public static Object getValueFromScope(String key) {
		HttpServletRequest request = REQUEST.get();
		if (request == null) {
			return null;
		}
		Object value = request.getAttribute(key);
		HttpSession session = request.getSession(false);
		// getSession(false) avoids creating a session for a mere lookup.
		return value != null || session == null ? value : session.getAttribute(key);
	}
}
