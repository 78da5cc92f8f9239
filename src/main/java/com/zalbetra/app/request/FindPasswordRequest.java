/*
 * Resets a password by mobile number and SMS code at a fixed member URL, passing 1 to BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 找回密码
 * 
 */
public class FindPasswordRequest extends BaseRequest<Object> implements Serializable {

	/**
	 * Keys for mobile, SMS code and new password.
	 */
	public static final String MOBILE = "mobile";
	public static final String SMSVCODE = "smsvcode";
	public static final String PASSWORD = "password";

	public FindPasswordRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/member/find-pwd";
	}

}
