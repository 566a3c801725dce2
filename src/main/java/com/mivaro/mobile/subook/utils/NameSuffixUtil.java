/*
 * Appends a one-based two-digit number to a name: index 0 gives "01", 8 gives "09", 9 gives "10".
 */
package com.mivaro.mobile.subook.utils;

public final class NameSuffixUtil {
	
	public static String appendIndex(String name, int index) {
		if(index <= 8) {
			return new StringBuilder().append(name).append("0").append(index + 1).toString();
		}
		return new StringBuilder().append(name).append(index + 1).toString();
	}
	
}
