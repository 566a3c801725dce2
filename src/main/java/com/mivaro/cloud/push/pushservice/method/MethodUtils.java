/*
 * Splits a bracketed list into its items with quotes removed; returns null for null or empty input
 * or when there is no "[".
 */
package com.mivaro.cloud.push.pushservice.method;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

/**
 * 支持方法类
 * 
 */
public final class MethodUtils {
	
	/**
	 * 拆分字符串
	 */
	public static String[] split(String str) {
		if (str == null || str.length() == 0) {
			LogUtil.w("MethodUtils", "No tags specified, do nothing.");
			return null;
		}
		int index = str.indexOf("[");
		String[] strArray = null;
		if (index >= 0) {
			int lastIndex = str.indexOf("]");
			// E.g. ["a","b"] gives the inner text "a","b", split at commas into a and b once
			// quotes are stripped.
			strArray = str.substring(index + 1, lastIndex).split(",");
			for (int i = 0; i < strArray.length; i++) {
				strArray[i] = strArray[i].replace("\"", "");
			}
		}
		return strArray;
	}
}
