/*
 * Builds a local signature by sorting parameters by key, joining them as key=value with no
 * separators, prefixing an app key and hashing the result with MD5Tools.MD5. Parameters come
 * either as a map or as a JSON object string, and signCheck compares a received signature with the
 * local one ignoring case.
 */
package com.garletor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 本地生成签名工具类
 */
public class LocalSignUtil {

	public static void main(String[] args) {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("gv", "111.00");
		map.put("kfc", "222");
		map.put("wnba", "333");
		map.put("abc", "444");
		map.put("ff", "555");
		map.put("nba", "666");
		map.put("cba", "777");

		for (Map.Entry<String, Object> entry : sortMapByKey(map).entrySet()) {
			System.out.println(entry.getKey() + "=" + entry.getValue());
		}
		String sign = localSign("YOUR_APP_KEY", map);
		System.out.println(signCheck(sign, localSign("YOUR_APP_KEY", map)));
	}

	/**
	 * 按key的字典顺序排序
	 * 
	 * @param map
	 * @return 排序后的map，map为空时返回null
	 */
	public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
		// Null or empty input yields null rather than an empty map.
		if (map == null || map.isEmpty()) {
			return null;
		}

		Map<String, Object> sortMap = new TreeMap<>(new MapKeyComparator());
		sortMap.putAll(map);
		return sortMap;
	}

	/**
	 * 按key的字典顺序排序
	 * 
	 * @param map
	 * @return
	 */
	public static String sortMapStr(Map<String, Object> map) {

		String content = "";
		for (Map.Entry<String, Object> entry : sortMapByKey(map).entrySet()) {
			// Pairs are concatenated without any delimiter, e.g. {b=2, a=1} gives "a=1b=2".
			content += entry.getKey() + "=" + entry.getValue();
		}
		return content;
	}

	/**
	 * 按key的字典顺序排序
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static String sortJSONStr(String jsonStr) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		// The JSON object is read as a map from string keys to string values.
		Map<String, Object> params = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
		}.getType());
		String content = "";
		for (Map.Entry<String, Object> entry : sortMapByKey(params).entrySet()) {
			content += entry.getKey() + "=" + entry.getValue();
		}
		return content;
	}

	public static String localSign(String key, Map<String, Object> params) {
		return MD5Tools.MD5(key + sortMapStr(params));
	}

	public static String localSign(String key, String jsonParams) {
		return MD5Tools.MD5(key + sortJSONStr(jsonParams));
	}

	public static boolean signCheck(String sign, String localSign) {
		// Case is ignored because MD5Tools returns uppercase hex while a received signature may be
		// lowercase.
		return sign.equalsIgnoreCase(localSign);
	}

}
