package com.quavivex.android.lereader.library.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * @说明 网络工具
 */
public class HttpUtil {
	/** 系统属性：设置后（如 http://127.0.0.1:8089）所有请求的scheme、host、port替换为它，path和query不变 */
	public static final String API_HOST = "api.host";

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * 请求前的url：系统属性api.host设置时替换scheme、host、port，保留path和query；未设置时原样返回
	 * @param url 请求地址
	 * @return 实际请求的地址
	 */
	public static String resolveUrl(String url) {
		String host = System.getProperty(API_HOST);
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(url)) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int end = url.indexOf('/', start + 3);
		int query = url.indexOf('?', start + 3);
		if (end < 0 || (query >= 0 && query < end)) {
			end = query;
		}
		String rest = end < 0 ? "" : url.substring(end);
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		return host + rest;
	}

	/**
	 * 建立连接（未connect）
	 * @param url 地址，经resolveUrl()处理，非法字符（空格、中文等）按UTF-8编码
	 * @param header 请求头，可为空
	 * @param method 请求方式，为空时GET
	 */
	public static HttpURLConnection createConnection(String url, Map<String, String> header, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Uri.encode(resolveUrl(url), "@#&=*+-_.,:!?()/~'%;$[]")).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(TextUtils.isEmpty(method) ? "GET" : method);
		if (header != null) {
			for (String key : header.keySet()) {
				conn.setRequestProperty(key, header.get(key));
			}
		}
		return conn;
	}
}
