/*
 * Asks for an SMS verification code at a fixed captcha URL, passing 1 to BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 获取短信验证码请求
 * 
 */
public class GetSmsCodeRequest extends BaseRequest<Object> implements Serializable {

	/**
	 * Key for the target phone number.
	 */
	public static final String MOBILE = "mobile";

	public GetSmsCodeRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/captcha/sms", getParams().get(MOBILE));
	}

}
