/*
 * Fetches one operation's detail by placing the user token and operation id into the query string
 * of a GET-style URL, with the reply read as OperationDetail.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 手术详情列表请求
 */
public class OperationDetailRequest extends BaseRequest<OperationDetail> {
	/**
	 * Token
	 */
	public static final String USER_TOKEN = "user_token";
	/**
	 * 手术ID
	 */
	public static final String OPERATION_ID = "operation_id";

	public OperationDetailRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// Both values go through %s, so a missing key shows up as the text "null" in the query.
		return String
				.format("https://app.medlearn.example/api/operation/info-list?user_token=%s&operation_id=%s",
						getParams().get(USER_TOKEN), getParams().get(OPERATION_ID));
	}

}
