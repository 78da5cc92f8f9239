/*
 * Defines the member complaint call as a BaseRequest built with 1 and pointing at a fixed URL with
 * no query string.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 申诉请求
 * 
 */
public class AppealRequest extends BaseRequest<Object> {
	/**
	 * Key strings for the complaint fields, including an SMS code; the URL never embeds them.
	 */
	public static final String DEVICE_TOKEN = "device_token";
	public static final String NAME = "name";
	public static final String MOBILE = "mobile";
	public static final String COMPANY = "company";
	public static final String JOB = "job";
	public static final String SMSVCODE = "smsvcode";

	public AppealRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/member/complain";
	}

}
