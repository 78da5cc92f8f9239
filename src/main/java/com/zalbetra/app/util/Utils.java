package com.zalbetra.app.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalbetra.app.MyApplication;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息与html内容处理
 */
public class Utils {

	private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
	private static final Pattern STYLE = Pattern.compile("\\s(style|width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", Pattern.CASE_INSENSITIVE);

	/**
	 * 设备的IMEI，取不到时用ANDROID_ID
	 */
	public static String getIMEI() {
		Context context = MyApplication.getInstance();
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			Helper.log(e.toString());
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/**
	 * html中的图片宽度适应屏幕
	 */
	public static String getNewContent(String htmltext) {
		return resizeImages(htmltext, "width:100%;height:auto");
	}

	/**
	 * html中的图片宽度适应屏幕，图片之间不留空白
	 */
	public static String getNewContent2(String htmltext) {
		return resizeImages(htmltext, "width:100%;height:auto;display:block");
	}

	private static String resizeImages(String htmltext, String style) {
		if (htmltext == null) {
			return "";
		}
		Matcher m = IMG.matcher(htmltext);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String img = STYLE.matcher(m.group()).replaceAll("");
			img = img.replaceFirst("(?i)<img", "<img style=\"" + style + "\"");
			m.appendReplacement(sb, Matcher.quoteReplacement(img));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * html中所有图片的地址
	 */
	public static ArrayList<String> getImage(String htmltext) {
		ArrayList<String> list = new ArrayList<String>();
		if (htmltext == null) {
			return list;
		}
		Matcher m = IMG.matcher(htmltext);
		while (m.find()) {
			Matcher src = SRC.matcher(m.group());
			if (src.find()) {
				list.add(src.group(1));
			}
		}
		return list;
	}
}
