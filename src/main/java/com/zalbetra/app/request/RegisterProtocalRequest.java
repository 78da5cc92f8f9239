/*
 * Fetches the registration protocol text; the type=2 query value is fixed in the URL, so no
 * parameters are read.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class RegisterProtocalRequest extends
		BaseRequest<RegisterProtocalResponse> {

	public RegisterProtocalRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return String
				.format("https://app.medlearn.example/api/message/other-news?type=2");
	}

}
