package com.quavivex.android.lereader.library.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * @说明 API请求的抽象基类
 * 子类实现onGetUrl()给出请求地址；请求经RESTfulHelper -> RESTfulBinderService -> ApiProcessor发出：
 * ApiProcessor以buildUri()的host（即子类类名）实例化子类，加入buildParam()中的请求头和参数，再调用request()。
 * 请求的字段放在父类中均为transient，不参与Json解析。
 */
public abstract class ApiRequest {
	public static final String SCHEME = "ApiRequest";
	public static final String EXTRA_HEAD_PARAM = "EXTRA_HEAD_PARAM";
	public static final String EXTRA_BODY_PARAM = "EXTRA_BODY_PARAM";
	public static final String EXTRA_CLEAR_CACHE = "EXTRA_CLEAR_CACHE";

	protected transient String Tag = getClass().getSimpleName();
	private transient Context mContext;
	/** 请求方式，同Volley的Request.Method：0 GET，1 POST */
	private transient int mMethod;
	private transient HashMap<String, String> mHeaders = new HashMap<String, String>();
	private transient HashMap<String, String> mParams = new HashMap<String, String>();
	private transient Response.Listener<Object> mResponseListener;
	private transient Response.ErrorListener mErrorListener;

	public ApiRequest(Context context) {
		this(context, Request.Method.GET);
	}

	public ApiRequest(Context context, int method) {
		mContext = context;
		mMethod = method;
	}

	/**
	 * 请求的uri：ApiRequest://子类类名
	 * @param clazz ApiRequest子类
	 */
	public static Uri buildUri(Class<?> clazz) {
		return Uri.parse(SCHEME + "://" + clazz.getName());
	}

	/**
	 * 请求的参数
	 * @param headKey 请求头名，可为空
	 * @param headValue 请求头值
	 * @param params 参数名
	 * @param values 参数值，与params一一对应
	 * @param clearCache 是否清除该请求的缓存
	 */
	public static Bundle buildParam(String headKey, String headValue, String[] params, String[] values, boolean clearCache) {
		Bundle bundle = new Bundle();
		HashMap<String, String> head = new HashMap<String, String>();
		if (headKey != null && headValue != null) {
			head.put(headKey, headValue);
		}
		HashMap<String, String> body = new HashMap<String, String>();
		if (params != null && values != null) {
			for (int i = 0; i < params.length && i < values.length; i++) {
				body.put(params[i], values[i]);
			}
		}
		bundle.putSerializable(EXTRA_HEAD_PARAM, head);
		bundle.putSerializable(EXTRA_BODY_PARAM, body);
		bundle.putBoolean(EXTRA_CLEAR_CACHE, clearCache);
		return bundle;
	}

	public void addRequestHeader(String key, String value) {
		mHeaders.put(key, value);
	}

	public void addRequestBody(String key, String value) {
		mParams.put(key, value);
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	/** 请求参数 */
	public Map<String, String> getParams() {
		return mParams;
	}

	public int getMethod() {
		return mMethod;
	}

	public void setResponseListener(Response.Listener<Object> listener) {
		mResponseListener = listener;
	}

	public Response.Listener<Object> getResponseListener() {
		return mResponseListener;
	}

	public void setErrorListener(Response.ErrorListener listener) {
		mErrorListener = listener;
	}

	public Response.ErrorListener getErrorListener() {
		return mErrorListener;
	}

	/** 请求地址 */
	protected abstract String onGetUrl();

	/**
	 * 发出请求，结果经ResponseListener/ErrorListener回调（主线程）
	 * @param clearCache 是否清除该请求的缓存
	 */
	public abstract void request(boolean clearCache);
}
