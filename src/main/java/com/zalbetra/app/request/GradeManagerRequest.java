/*
 * Fetches points-management data, typed as GradeManagerResp, from a fixed member URL with 1 passed
 * to BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class GradeManagerRequest extends BaseRequest<GradeManagerResp> {

	/**
	 * Keys for token and paging; the URL carries no query.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public GradeManagerRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/member/points-manage";
	}

}
