package com.zalbetra.app.util;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class PhoneNumUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为有效的手机号码(11位, 1开头)
	 */
	public static boolean isPhoneNumber(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}
