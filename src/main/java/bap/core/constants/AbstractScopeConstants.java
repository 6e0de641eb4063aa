/*
 * Reads values from the current execution scope, using the "#"-prefixed keys declared here. Each
 * final getter passes its key to getValueFromScopeByCons, which looks it up through CurrentInfo.
 * Results come back as plain Object, so callers must cast. SCOPE_CONTANTS has no getter of its
 * own.
 */
package bap.core.constants;

import bap.core.config.util.web.CurrentInfo;

/**
 * 作用域zhuangtai
 * 
 */
public abstract class AbstractScopeConstants {
	
	/**
	 * 作用域 常量
	 */
	public static final String SCOPE_CONTANTS = "#sc";
	
	/**
	 * function defining
	 */
	public static final String FUNCTION_DEFINING  = "#function_defining";
	
	/**
	 * 客户端ip地址
	 */
	public static final String CLIENT_IP = "#client_ip";
	
	/**
	 * 当前用户
	 */
	public static final String LOGIN_USER = "#login_user";
	
	/**
	 * 当前用户名称
	 */
	public static final String LOGIN_NAME = "#loginname";
	
	public final Object getFUNCTION_DEFINING() {
		return this.getValueFromScopeByCons(FUNCTION_DEFINING);
	}
	
	public final Object getCLIENT_IP() {
		return this.getValueFromScopeByCons(CLIENT_IP);
	}
	
	public final Object getLOGIN_USER() {
		return this.getValueFromScopeByCons(LOGIN_USER);
	}
	
	public final Object getLOGIN_NAME() {
		return this.getValueFromScopeByCons(LOGIN_NAME);
	}
	
	/**
	 * 从执行作用域中根据key获取value
	 * @param cons
	 * @return
	 */
	protected final Object getValueFromScopeByCons(String cons) {
		// Only the key is passed, so the result comes from CurrentInfo and not from any state on
		// this instance.
		return CurrentInfo.getValueFromScope(cons);
	}
}
