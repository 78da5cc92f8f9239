package com.zalbetra.app.request;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.zalbetra.app.util.Async_http_post;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 上传图片(头像): 参数 user_token, body=本地图片路径; 返回 file_id 和图片地址 urls
 */
public class UpLoadImageRequest extends JsonObjectRequest implements Serializable {

	public static final String USER_TOKEN = "user_token";
	/** 本地图片路径 */
	public static final String BODY = "body";

	@Expose
	private String file_id;
	@Expose
	private String urls;

	public UpLoadImageRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/upload/image";
	}

	/** 图片以multipart表单上传(字段file) */
	@Override
	public void request(boolean clearCache) {
		RequestParams params = new RequestParams();
		params.put(USER_TOKEN, getParams().get(USER_TOKEN));
		try {
			params.put("file", new File(getParams().get(BODY)));
		} catch (FileNotFoundException e) {
			getErrorListener().onErrorResponse(new VolleyError(e));
			return;
		}
		Async_http_post.post(onGetUrl(), params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				update(parse(new String(responseBody, StandardCharsets.UTF_8)));
				getResponseListener().onResponse(UpLoadImageRequest.this);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				getErrorListener().onErrorResponse(new VolleyError(error));
			}
		});
	}

	public String getFile_id() {
		return file_id;
	}

	public String getUrls() {
		return urls;
	}
}
