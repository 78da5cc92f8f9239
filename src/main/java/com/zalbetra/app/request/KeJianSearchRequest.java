/*
 * Builds a courseware search URL with page, limit and sort from getParams(), passing 0 to
 * BaseRequest; the result type is SearchProfessorResponse.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 课件搜索请求
 * 
 */
public class KeJianSearchRequest extends BaseRequest<SearchProfessorResponse> {
	
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";
	public static final String KEY = "key";
	public static final String SORT = "sort";

	public KeJianSearchRequest(Context context) {
		super(context, 0);
	}

	/**
	 * E.g. page=1, limit=10, sort=2 give ?page=1&limit=10&sort=2.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/professor/catalogs-list?page=%s&limit=%s&sort=%s", getParams()
				.get(PAGE), getParams().get(LIMIT),getParams().get(SORT));
	}

}
