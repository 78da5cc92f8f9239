/*
 * Requests a simulated exam paper list by catalog, with the user token and catelog_id both read
 * from getParams() into the query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 真题模拟试卷
 * 
 */
public class ExamSimulateDataRequest extends BaseRequest<ExamSimulateDataRsponse> implements Serializable {

	public static final String USER_TOKEN = "user_token";
	public static final String CATELOG_ID = "catelog_id";

	public ExamSimulateDataRequest(Context context) {
		super(context);
	}

	/**
	 * E.g. token t and catelog_id 5 give ?user_token=t&catelog_id=5.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/test/real-test-list?user_token=%s&catelog_id=%s",
				getParams().get(USER_TOKEN), getParams().get(CATELOG_ID));
	}

}
