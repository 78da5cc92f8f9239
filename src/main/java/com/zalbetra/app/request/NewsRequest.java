/*
 * Fetches one page of the news list; PAGE fills the page query value, while the page size is fixed
 * at 15 in the URL itself.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class NewsRequest extends BaseRequest<NewsResponse> implements
		Serializable {
	public static final String PAGE = "page";

	public NewsRequest(Context context) {
		// Uses the one-argument base constructor, unlike most requests here, which pass 0 or 1.
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return String.format(
				"https://app.medlearn.example/api/news/list?page=%s&limit=15",
				getParams().get(PAGE));
	}

}
