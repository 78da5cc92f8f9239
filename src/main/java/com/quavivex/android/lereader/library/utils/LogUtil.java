package com.quavivex.android.lereader.library.utils;

import android.util.Log;

/**
 * @说明 日志工具，统一开关
 */
public class LogUtil {
	/** 是否输出日志 */
	public static boolean DEBUG = true;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
