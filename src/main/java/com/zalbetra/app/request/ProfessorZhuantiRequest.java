/*
 * Fetches one page of the professor list with sort, page and limit all in the query; the reply is
 * read as ProfessorZhuanTiResponse.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class ProfessorZhuantiRequest extends
		BaseRequest<ProfessorZhuanTiResponse> {

	public static final String SORT = "sort";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public ProfessorZhuantiRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// Unlike LuxiangRequest, sort is always sent, even as "0"; e.g. sort=0, page=2, limit=10
		// gives list?sort=0&page=2&limit=10.
		return String
				.format("https://app.medlearn.example/api/professor/list?sort=%s&page=%s&limit=%s",
						getParams().get(SORT), getParams().get(PAGE),
						getParams().get(LIMIT));
	}
}
