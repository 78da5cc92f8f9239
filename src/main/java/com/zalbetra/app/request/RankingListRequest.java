/*
 * Fetches one page of the training ranking, putting user token, training id, page and limit into
 * the query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 排行榜
 */
public class RankingListRequest extends BaseRequest<RankingListResponse> {
	public static final String USER_TOKEN = "user_token";
	public static final String TRAINING_ID = "training_id";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public RankingListRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		// Example: user_token=t, training_id=5, page=1, limit=20 gives
		// ranking?user_token=t&training_id=5&page=1&limit=20.
		return String
				.format("https://app.medlearn.example/api/training/ranking?user_token=%s&training_id=%s&page=%s&limit=%s",
						getParams().get(USER_TOKEN), getParams()
								.get(TRAINING_ID), getParams().get(PAGE),getParams().get(LIMIT));
	}

}
