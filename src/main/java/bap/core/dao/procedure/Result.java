/*
 * Immutable bundle of what one complex procedure call returned: for bap_p_complex in BaseDaoTest
 * it holds two result sets, OUT values 6 and 13 under indexes 2 and 3, and a null return value.
 */
package bap.core.dao.procedure;

import java.util.List;
import java.util.Map;

/**
 * 存储过程的执行结果：结果集、以参数下标为键的输出参数、返回值
 */
public class Result {

	private final List<List<Map<String, Object>>> resultList;

	private final Map<Integer, Object> outParamMap;

	private final Object returnValue;

	public Result(List<List<Map<String, Object>>> resultList, Map<Integer, Object> outParamMap, Object returnValue) {
		this.resultList = resultList;
		this.outParamMap = outParamMap;
		this.returnValue = returnValue;
	}

	public List<List<Map<String, Object>>> getResultList() {
		return resultList;
	}

	public Map<Integer, Object> getOutParamMap() {
		return outParamMap;
	}

	public Object getReturnValue() {
		return returnValue;
	}
}
