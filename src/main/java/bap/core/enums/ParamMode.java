/*
 * Direction of a procedure parameter: sent in, read back out, or both.
 */
package bap.core.enums;

/**
 * 存储过程参数模式
 */
public enum ParamMode {
	IN, OUT, INOUT
}
