package com.zalbetra.app.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavivex.android.lereader.library.utils.HttpUtil;

/**
 * 异步POST请求(android-async-http)
 */
public class Async_http_post {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(15 * 1000);
	}

	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		client.post(HttpUtil.resolveUrl(urlString), params, res);
	}
}
