/*
 * Carries the server's own error code and message next to the Volley message. The two fields are
 * marked @Expose for Gson and have no setters, so only deserialization or reflection fills them.
 */
package com.quavivex.android.lereader.library.exceptions;

import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;

/**
 * 服务器数据异常
 * 需用gson解析对象时,返回子类ServerError.class
 */
public class ServerError extends VolleyError{

	private static final long serialVersionUID = -919929436134087252L;
	
	@Expose
	private int error_code;
	
	@Expose
	private String error;
	
	public ServerError(String message) {
		super(message);
	}

	/**
	 * 返回服务器指定错误码
	 * @return
	 */
	public int getErrorCode(){
		return error_code;
	}
	
	/**
	 * 返回服务器指定错误提示
	 * @return
	 */
	public String getErrorMsg(){
		return error;
	}
	
}
