/*
 * Keeps a static, process-wide map of Hibernate sessions keyed by their hashCode; init adds a
 * session and destory removes it only once it is closed, both synchronized on the class.
 */
package bap.core.strongbox.listener.hibernatesession;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

/**
 * session的观察者
 *
 */
public class SessionObserver {
	
	private static Map<Integer,Session> sessions = new HashMap<Integer,Session>();
	
	/**
	 * 初始化一个session
	 * @param session
	 */
	public synchronized static void init(Session session){
		sessions.put(session.hashCode(), session);
	}
	
	/**
	 * session关闭后,将其从观察列表中移除
	 */
	public synchronized static void destory(Session session){
		// An open session is left in the map, so destory only has effect when called after the
		// session is closed.
		if(!session.isOpen()){
			sessions.remove(session.hashCode());
			session = null;
		}
	}
	
	public static Map<Integer,Session> getSessions() {
		return sessions;
	}
	
}
