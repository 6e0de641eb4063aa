/*
 * Wraps one named SLF4J logger; the single instance logs under ExceptionLogger, and both record
 * methods write at error level, with the stack trace when one is given.
 */
package bap.core.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志记录器
 */
public class LoggerBox {

	public static final LoggerBox EXCEPTION_LOGGER = new LoggerBox("ExceptionLogger");

	private final Logger logger;

	private LoggerBox(String name) {
		this.logger = LoggerFactory.getLogger(name);
	}

	public void record(String message) {
		logger.error(message);
	}

	public void record(String message, Throwable t) {
		logger.error(message, t);
	}
}
