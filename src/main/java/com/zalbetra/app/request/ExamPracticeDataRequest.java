/*
 * Requests the independent exam-practice list, typed as ExamPracticeDataResponse, from a URL
 * carrying only the stored user token.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 真题试题练习
 * 
 */
public class ExamPracticeDataRequest extends BaseRequest<ExamPracticeDataResponse> implements Serializable {

	public static final String USER_TOKEN = "user_token";

	public ExamPracticeDataRequest(Context context) {
		super(context);
	}

	/**
	 * An unset token is formatted as user_token=null.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/test/independent-list?user_token=%s",
				getParams().get(USER_TOKEN));
	}

}
