/*
 * Fetches one page of the operation directory, filtered by title, with both values placed in the
 * query; the reply is read as OperationList.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 手术列表请求
 */
public class OperationListRequest extends BaseRequest<OperationList> {
	/** 手术列表标题 **/
	public static final String TITLE = "title";
	/** 页码 **/
	public static final String PAGE = "page";

	public OperationListRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// Example: page=1, title=abc gives directory-list?page=1&title=abc; an unset title is
		// written as "null".
		return String
				.format("https://app.medlearn.example/api/operation/directory-list?page=%s&title=%s",
						getParams().get(PAGE), getParams().get(TITLE));
	}
}
