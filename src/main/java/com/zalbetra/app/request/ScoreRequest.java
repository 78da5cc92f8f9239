/*
 * Member info request at a fixed URL; USER_TOKEN names the key for the caller's token, and the
 * reply is read as ScoreResp.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class ScoreRequest extends BaseRequest<ScoreResp> {
	public static final String USER_TOKEN = "user_token";

	public ScoreRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/member/user-info";
	}

}
