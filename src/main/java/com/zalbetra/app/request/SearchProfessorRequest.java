/*
 * Searches professor courseware catalogs by type and keyword with paging, placing all four values
 * in the query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class SearchProfessorRequest extends
		BaseRequest<SearchProfessorResponse> {
	public static final String TYPE = "type";
	public static final String KEY = "key";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public SearchProfessorRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// Unlike LuxiangRequest, type is always sent; e.g. type=0, key=a, page=1, limit=10 gives
		// ?type=0&key=a&page=1&limit=10.
		return String
				.format("https://app.medlearn.example/api/professor/search-courseware-catalog-list?type=%s&key=%s&page=%s&limit=%s",
						getParams().get(TYPE), getParams().get(KEY),
						getParams().get(PAGE), getParams().get(LIMIT));
	}

}
