/*
 * Searches courseware by keyword with one page of results, putting key, page and limit into the
 * query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class SearchCoursewareRequest extends
		BaseRequest<SearchProfessorResponse> {
	public static final String KEY = "key";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public SearchCoursewareRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// Example: key=eye, page=1, limit=10 gives search?key=eye&page=1&limit=10; an unset key is
		// written as "null".
		return String
				.format("https://app.medlearn.example/api/search?key=%s&page=%s&limit=%s",
						getParams().get(KEY), getParams().get(PAGE),
						getParams().get(LIMIT));
	}

}
