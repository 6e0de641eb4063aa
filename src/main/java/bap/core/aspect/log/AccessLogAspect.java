/*
 * Marks the current thread just before any method annotated with @RequestMapping runs, so other
 * code can tell whether it is inside a controller handler.
 */
package bap.core.aspect.log;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 访问日志切面：在@RequestMapping方法执行前标记当前线程
 */
@Aspect
public class AccessLogAspect {

	private static final ThreadLocal<Boolean> EXECUTED = new ThreadLocal<Boolean>();

	@Before("@annotation(org.springframework.web.bind.annotation.RequestMapping)")
	public void markExecuted() {
		EXECUTED.set(Boolean.TRUE);
	}

	public static boolean isExecuted() {
		// Only presence counts; the mark stays until resetIsExecuted.
		return EXECUTED.get() != null;
	}

	public static void resetIsExecuted() {
		EXECUTED.remove();
	}
}
