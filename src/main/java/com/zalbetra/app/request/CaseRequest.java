/*
 * Builds a paged case-discussion list URL from three stored parameters and passes 0 to the
 * BaseRequest constructor.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 案例讨论
 * 
 */
public class CaseRequest extends BaseRequest<CaseResponse> {

	public static final String TYPE = "type";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public CaseRequest(Context context) {
		super(context, 0);
	}

	/**
	 * With type=1, page=2, limit=10 the result ends list?type=1&page=2&limit=10; String.format
	 * does not URL-encode, so values must already be URL-safe.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/case-discussion/list?type=%s&page=%s&limit=%s", getParams()
				.get(TYPE), getParams().get(PAGE), getParams().get(LIMIT));
	}

}
