/*
 * Builds a professor catalog-list URL from four parameters, leaving type or sort out of the query
 * when its value is the string "0".
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class LuxiangRequest extends BaseRequest<SearchProfessorResponse> {
	public static final String TYPE = "type";
	public static final String SORT = "sort";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public LuxiangRequest(Context context) {
		// Passes 0, as each request here that puts its parameters into the URL query does.
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// type and sort are both tested with equals, so each must be present; a null value throws
		// NullPointerException. Example: type=0, sort=3, page=2, limit=10 gives
		// catalogs-list?page=2&limit=10&sort=3.
		if (getParams().get(TYPE).equals("0")) {
			if (getParams().get(SORT).equals("0")) {
				return String.format(
						"https://app.medlearn.example/api/professor/catalogs-list?page=%s&limit=%s",
						getParams().get(PAGE), getParams().get(LIMIT));
			} else {
				return String
						.format("https://app.medlearn.example/api/professor/catalogs-list?page=%s&limit=%s&sort=%s",
								getParams().get(PAGE), getParams().get(LIMIT),
								getParams().get(SORT));
			}
		} else {
			// A non-zero type is always sent first; e.g. type=2, sort=0, page=1, limit=10 gives
			// ?type=2&page=1&limit=10.
			if (getParams().get(SORT).equals("0")) {
				return String
						.format("https://app.medlearn.example/api/professor/catalogs-list?type=%s&page=%s&limit=%s",
								getParams().get(TYPE), getParams().get(PAGE),
								getParams().get(LIMIT));
			} else {
				return String
						.format("https://app.medlearn.example/api/professor/catalogs-list?type=%s&page=%s&limit=%s&sort=%s",
								getParams().get(TYPE), getParams().get(PAGE),
								getParams().get(LIMIT), getParams().get(SORT));
			}
		}
	}

}
