/*
 * Fetches scoring rules, typed as RegularResp, from a fixed URL, passing 1 to BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class GradeRegularRequest extends BaseRequest<RegularResp>

{

	public GradeRegularRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/app/score";
	}

}
