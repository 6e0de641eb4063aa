/*
 * STAND-IN for the product's serial (licence) check, which is not part of this code.
 * Nothing in the main code sets checkResult, so as shipped it stays null and the DAO refuses
 * every call (strongbox SimpleBaseDao.getSessionFactory gives null). No key, setting or start
 * sets it. dnCodeToUTF8 decodes nothing: it hands its argument back unchanged.
 */
package bap.core.strongbox.serial;

/**
 * 产品校验（替身）
 */
public class CheckProduct {

	/**
	 * 校验结果，0为通过；键值见CheckResult
	 */
	public static Integer checkResult;

	public String dnCodeToUTF8(String code) {
		return code;
	}
}
