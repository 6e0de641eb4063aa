/*
 * Kinds of audit row; LogRecord stores the name in a 10-character column.
 */
package bap.core.enums;

/**
 * 日志记录类型
 */
public enum LogRecordType {
	CREATE, READ, UPDATE, DELETE, LOGOUT
}
