/*
 * Saves log records in a session opened only for them, so they commit apart from whatever
 * transaction the caller has open.
 */
package bap.core.service.log;

import bap.core.domain.log.LogRecord;
import bap.core.strongbox.dao.SimpleBaseDao;

import java.util.Collections;
import java.util.List;

import org.hibernate.Session;

/**
 * 日志持久化：在独立的session与事务中插入日志记录
 */
public class LogPersister {

	/* sessionFactory经由它获取，同样受校验结果约束 */
	private static final SimpleBaseDao DAO = new SimpleBaseDao();

	public static void persist(LogRecord record) {
		persist(Collections.singletonList(record));
	}

	public static void persist(List<LogRecord> records) {
		Session session = DAO.getSessionFactory().openSession();
		try {
			session.beginTransaction();
			// All records share one transaction; an empty list still opens a session and commits
			// an empty transaction.
			for (LogRecord record : records) {
				session.save(record);
			}
			session.getTransaction().commit();
		} finally {
			// Closed even when a save or the commit throws.
			session.close();
		}
	}
}
