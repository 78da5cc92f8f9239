package com.welsalia.plugin.payment;

import android.util.Base64;

/**
 * Base64编解码
 */
public final class CodecUtil {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
