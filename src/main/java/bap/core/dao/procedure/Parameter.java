/*
 * Immutable description of one argument handed to the DAO's complex procedure call; BaseDaoTest
 * builds IN, OUT and INOUT entries with it.
 */
package bap.core.dao.procedure;

import bap.core.enums.ParamMode;

/**
 * 存储过程参数
 * <pre>
 * index -- 在存储过程自身的问号中的位置（从1开始）
 * mode  -- IN、OUT、INOUT
 * type  -- OUT与INOUT参数的SQL类型（java.sql.Types）
 * value -- IN与INOUT参数的值
 */
public class Parameter {

	private final int index;

	private final ParamMode mode;

	private final int type;

	private final Object value;

	/**
	 * IN参数
	 */
	public Parameter(int index, Object value) {
		// Type 0 is a filler, because an IN value registers no SQL type.
		this(index, ParamMode.IN, 0, value);
	}

	/**
	 * OUT参数（value为null）或INOUT参数
	 */
	public Parameter(int index, ParamMode mode, int type, Object value) {
		this.index = index;
		this.mode = mode;
		this.type = type;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public ParamMode getMode() {
		return mode;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
