package bap.core.domain.log;

import bap.core.domain.Idable;

/**
 * 需要记录增删改日志的实体
 */
public interface Recordable extends Idable {

	/**
	 * @return true时修改日志按属性逐条记录新旧值
	 */
	boolean isDetailRecord();
}
