/*
 * Builds a new map from result codes 0 to 5 to message text, each produced by
 * CheckProduct.dnCodeToUTF8 from an encoded string. A fresh map and CheckProduct are created on
 * every call.
 */
package bap.core.strongbox.serial;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验结果
 *
 */
public class CheckResult {
	
	//验证结果
	public static Map<Integer,String> resultType(){
		
		CheckProduct check = new CheckProduct();
		
		Map<Integer,String> type = new HashMap<Integer,String>();
		type.put(0, check.dnCodeToUTF8("5rOo5YaM5oiQ5Yqf"));
		type.put(1, check.dnCodeToUTF8("5pyq5Y+R546w5bqP5YiX5Y+3"));
		type.put(2, check.dnCodeToUTF8("6K+V55So5pyf5bey57uT5p2f"));
		type.put(3, check.dnCodeToUTF8("57O757uf5pyq5rOo5YaM"));
		type.put(4, check.dnCodeToUTF8("5peg5pWI55qE5bqP5YiX5Y+3"));
		type.put(5, check.dnCodeToUTF8("57O757uf5pe25pWI5byC5bi4"));
		return type;
	}
	
}
