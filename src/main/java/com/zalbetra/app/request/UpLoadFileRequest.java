package com.zalbetra.app.request;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.util.Async_http_post;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 投稿上传: user_token, author, title, brief, type(1视频 2课件 3文章), content；
 * 有file(本地文件路径)时文件以multipart表单上传
 */
public class UpLoadFileRequest extends BaseRequest<Object> {

	public static final String FILE = "file";

	public UpLoadFileRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.host.example/api/show/upload";
	}

	@Override
	public void request(boolean clearCache) {
		String file = getParams().get(FILE);
		if (TextUtils.isEmpty(file)) {
			super.request(clearCache);
			return;
		}
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : getParams().entrySet()) {
			if (!FILE.equals(entry.getKey()) && entry.getValue() != null) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		try {
			params.put(FILE, new File(file));
		} catch (FileNotFoundException e) {
			getErrorListener().onErrorResponse(new VolleyError(e));
			return;
		}
		Async_http_post.post(onGetUrl(), params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				update(parse(new String(responseBody, StandardCharsets.UTF_8)));
				getResponseListener().onResponse(UpLoadFileRequest.this);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				getErrorListener().onErrorResponse(new VolleyError(error));
			}
		});
	}
}
