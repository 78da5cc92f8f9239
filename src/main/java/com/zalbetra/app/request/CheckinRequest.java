/*
 * Sends the sign-in check to a fixed URL, passing 1 to BaseRequest and declaring CheckInBean as
 * the type argument.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CheckInBean;

/**
 * 签到请求
 * 
 */
public class CheckinRequest extends BaseRequest<CheckInBean> {

	public static final String USER_TOKEN = "user_token";

	public CheckinRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/sign");
	}

}
