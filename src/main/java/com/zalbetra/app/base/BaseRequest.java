package com.zalbetra.app.base;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;

/**
 * 接口请求基类：返回的Json为 {"status":"200","message":"...","data":{...}}，
 * data解析为子类声明的类型T
 */
public abstract class BaseRequest<T> extends JsonObjectRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 返回状态，"200"为成功 */
	@Expose
	protected String status;

	/** 返回消息 */
	@Expose
	protected String message;

	/** 返回数据 */
	@Expose
	protected T data;

	public BaseRequest(Context context) {
		super(context);
	}

	public BaseRequest(Context context, int method) {
		super(context, method);
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return message;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
