/*
 * Requests ophthalmology news by type from the same news-list endpoint as EyeSkillNewsRequest,
 * passing 0 to BaseRequest and declaring CaseResponse as type argument.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 眼科手术
 * 
 * 
 */
public class EyesOperationRequest extends BaseRequest<CaseResponse> {

	public static final String TYPE = "type";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public EyesOperationRequest(Context context) {
		super(context, 0);
	}

	/**
	 * Only the type value enters the query.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/ophthalmology-news/news-list?type=%s", getParams().get(TYPE));
		
	}

}
