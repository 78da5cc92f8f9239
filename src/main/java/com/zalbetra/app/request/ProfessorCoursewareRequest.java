/*
 * Fetches one page of a professor's courseware catalog by putting professor_id, page and limit
 * into the query; the reply is read as SearchProfessorResponse.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class ProfessorCoursewareRequest extends
		BaseRequest<SearchProfessorResponse> {
	public static final String PROFESSOR_ID = "professor_id";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public ProfessorCoursewareRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// Example: professor_id=7, page=1, limit=20 gives
		// courseware-catalog-list?professor_id=7&page=1&limit=20.
		return String
				.format("https://app.medlearn.example/api/professor/courseware-catalog-list?professor_id=%s&page=%s&limit=%s",
						getParams().get(PROFESSOR_ID), getParams()
								.get(PAGE), getParams().get(LIMIT));
	}

}
