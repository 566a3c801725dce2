/*
 * Validates and masks user-entered strings: password and username rules built from regular
 * expressions, a six-digit SMS code check, and account masking that keeps a few characters at each
 * end. isValidPassword chains the other checks and returns false at the first rule that fails.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

	/**
	 * 使用*对指定的字符串进行部分脱敏 此方法中前置长度后置长度必须小于字符串长度，否则可能会有bug
	 * $1 beforeLength 字符串前置长度 $2
	 * afterLength 字符串后置长度 $3 maskContent 脱敏字符 $4 rawStr 待脱敏的字符串 $5 脱敏后字符串
	 */
	private static String maskString(String rawStr, int beforeLength,
			int afterLength, String maskContent) {

		// If the string is shorter than beforeLength, its last character is repeated to fill the
		// prefix. If it is shorter than afterLength, its first character is repeated in front of
		// it. Both ends therefore always reach the requested lengths: ("ab", 3, 2, "**") gives
		// "abb**ab".
		StringBuilder builder = new StringBuilder();
		final int length = rawStr.length();
		if (length < beforeLength) {
			builder.append(rawStr);
			for (int i = beforeLength - length; i > 0; i--) {
				builder.append(rawStr.substring(length - 1, length));
			}
		} else {
			builder.append(rawStr.substring(0, beforeLength));
		}
		builder.append(maskContent);
		if (length < afterLength) {
			for (int i = afterLength - length; i > 0; i--) {
				builder.append(rawStr.substring(0, 1));
			}
			builder.append(rawStr);
		} else {
			builder.append(rawStr.substring(length - afterLength, length));
		}
		return builder.toString();
	}

	/**
	 * 
	 * @Title: isValidPassword
	 * @Category Utils
	 * @Description: 判断密码是否合法
	 * @param passWord
	 * @return: boolean
	 */
	public static boolean isValidPassword(String passWord) {

		boolean isValidPassWordChars = false;
		boolean isCorrect = false;

		// 校验输入字符串是否为null或者空字符串
		if (TextUtils.isEmpty(passWord)) {
			return isCorrect;
		}

		// 校验输入字符串是否为null或者空字符串
		if (TextUtils.isEmpty(passWord)) {
			return isCorrect;
		}

		// 校验输入字符串长度是否小于6
		if (passWord.length() < 6) {
			return isCorrect;
		}

		// 校验输入字符串长度是否大于20
		if (passWord.length() > 20) {
			return isCorrect;
		}

		// 验证是否包含中文
		if (containsChinese(passWord)) {
			return isCorrect;
		}

		if (passWord != null && !passWord.equals(passWord)) {
			return isCorrect;
		}

		// 验证字符串是否合法字符串
		isValidPassWordChars = isValidPasswordChars(passWord);
		if (!isValidPassWordChars) {
			return isCorrect;
		}

		// Rejects passwords made only of symbols; by this point the length is known to be 6 to 20
		// and every character is allowed.
		Pattern symbolPattern = Pattern
				.compile("[•~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? \\\\/]{6,20}");
		Matcher symbolMatcher = symbolPattern.matcher(passWord);
		if (symbolMatcher.matches()) {
			isCorrect = false;
			return isCorrect;
		}

		if (isDigitsOnly(passWord)) {
			return isCorrect;
		}
		// Letters-only passwords fail as well, so an accepted password mixes at least two of
		// letters, digits and symbols: "abc123" passes, "abcdef" does not.
		Pattern letterPattern = Pattern.compile("[a-zA-Z]{6,20}");
		Matcher letterMatcher = letterPattern.matcher(passWord);
		if (letterMatcher.matches()) {
			isCorrect = false;
		} else {
			isCorrect = true;
		}
		return isCorrect;
	}

	public static boolean containsChinese(String str) {
		boolean isContainsChinese = false;
		// Matches one character in the range U+4E00 to U+9FA5; find reports a match anywhere in
		// the string.
		String regEx = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			isContainsChinese = true;
		}
		return isContainsChinese;
	}

	/**
	 * 
	 * @Title: isValidUsername
	 * @Category Utils
	 * @Description: 判断用户名是否合法
	 * @param userName
	 * @return: boolean
	 */
	public static boolean isValidUsername(String userName) {
		boolean isCorrectLength = false;
		boolean isCorrectPattern = false;
		// 判断是否为空字符串。
		if (userName == null || userName.equals("")) {
			isCorrectLength = false;
		} else {
			// 判断账号长度为4-10位
			if (userName.length() >= 4 && userName.length() <= 10
					&& !containsChinese(userName)) {
				isCorrectLength = true;
			}
		}
		if (!isCorrectLength) {
			return isCorrectLength;
		}
		// The anchors make find match the whole string, allowing only 4 to 10 ASCII letters or
		// digits: "user01" passes and "user_1" fails.
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{4,10}$");
		Matcher matcher = pattern.matcher(userName);
		isCorrectPattern = matcher.find();
		return isCorrectPattern;
	}

	/**
	 * 
	 * @Title: isDigitsOnly
	 * @Category Utils
	 * @Description: 判断是否全数字。
	 * @param passWord
	 * @return: boolean
	 */
	public static boolean isDigitsOnly(String passWord) {
		// matches requires the whole string, so only 6 to 20 digits qualify; "12345" is false.
		Pattern pattern = Pattern.compile("[0-9]{6,20}");
		Matcher matcher = pattern.matcher(passWord);
		return matcher.matches();
	}

	public static boolean isValidPasswordChars(String password) {
		// Allows the bullet •, ASCII letters, digits, space and the listed punctuation, across the
		// whole string of 6 to 20 characters.
		Pattern pattern = Pattern
				.compile("[•~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? 0-9a-zA-Z\\\\/]{6,20}");
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}

	/**
	 * 对账号进行脱敏。
	 */
	public static String maskAccount(String account) {

		if (TextUtils.isEmpty(account)) {
			return "";
		}

		if (account.contains("@")) {

			String needProcess = account.substring(0, account.indexOf("@"));
			needProcess = maskString(needProcess, 2, 1, "***");
			needProcess += account.substring(account.indexOf("@"));

			return needProcess;
		} else {
			// Other accounts keep 3 leading and 2 trailing characters around six asterisks:
			// "abcdefgh" gives "abc******gh".
			int beforeLength = 3;
			int afterLength = 2;
			String maskContent = "******";

			return maskString(account, beforeLength, afterLength, maskContent);
		}
	}

	public static boolean isNotEmpty(String input) {
		return !TextUtils.isEmpty(input);
	}

	/**
	 * 短信验证码为6位数字
	 */
	public static boolean isValidSmsCode(String code) {
		// Exactly six ASCII digits are required; null returns false.
		return code != null && Pattern.compile("[0-9]{6}").matcher(code).matches();
	}

}
