/*
 * Fetches a professor's courseware list for one catalog, adding the user token to the query only
 * when one is set.
 */
package com.zalbetra.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class ProfessorVideoDetailRequest extends
		BaseRequest<VideoPlayDetailResponse> implements Serializable {
	/**
	 * TRAINING_ID holds the key catalog_id, and catalog_id is the name the query uses.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String TRAINING_ID = "catalog_id";

	public ProfessorVideoDetailRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		// TextUtils.isEmpty treats null and "" alike, so a missing or empty token leaves
		// user_token out; the cast throws ClassCastException if the stored value is not a
		// CharSequence.
		if (!TextUtils.isEmpty((CharSequence) getParams().get(USER_TOKEN))) {
			return String
					.format("https://app.medlearn.example/api/professor/courseware-list?catalog_id=%s&user_token=%s",
							getParams().get(TRAINING_ID), getParams()
									.get(USER_TOKEN));
		}
		return String
				.format("https://app.medlearn.example/api/professor/courseware-list?catalog_id=%s",
						getParams().get(TRAINING_ID));

	}

}
