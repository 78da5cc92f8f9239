/*
 * Loads the home-page configuration, typed as HomeConfigResp, from a fixed URL with 1 passed to
 * BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 获取首页配置
 * 
 */
public class HomeConfigRequest extends BaseRequest<HomeConfigResp> implements Serializable {

	/**
	 * Key name for the user token.
	 */
	public static String USER_TOKEN = "user_token";

	public HomeConfigRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/app/config";
	}
}
