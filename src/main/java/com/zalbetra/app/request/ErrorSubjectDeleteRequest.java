/*
 * Deletes a wrong-answer entry via a fixed member URL, passing 1 to BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 错题删除
 * 
 * 
 */
public class ErrorSubjectDeleteRequest extends BaseRequest<Object> {

	/**
	 * Keys for token and the test id to remove.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String TEST_ID = "test_id";

	public ErrorSubjectDeleteRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/member/wrong-delete");
	}

}
