package org.selvirio;

/**
 * 日志工具
 */
public class LogUtils {

	/**
	 * @return 当前线程的调用栈文本
	 */
	public static String getStackTrace() {
		StringBuilder trace = new StringBuilder();
		for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
			trace.append("\n\tat ").append(element);
		}
		return trace.toString();
	}
}
