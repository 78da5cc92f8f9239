/*
 * Fetches the exam home data, typed as ExamMainData, from a URL whose only query parameter is the
 * stored user token.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.ExamMainData;

/**
 * 真题主页请求
 * 
 */
public class ExamMainRequest extends BaseRequest<ExamMainData> {

	public static final String USER_TOKEN = "user_token";

	/**
	 * Uses the one-argument BaseRequest constructor.
	 */
	public ExamMainRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/test/index?user_token=%s", getParams().get(USER_TOKEN));
	}

}
