/*
 * Builds a paged URL for exam category lists, placing the user token, page and limit from
 * getParams() into the query string.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.ExamTypeData;

import java.io.Serializable;

/**
 * 真题 - 模拟考试 - 试题分类
 * 
 */
public class ExamListTypeRequest extends BaseRequest<BaseListResponse<ExamTypeData>> implements Serializable {

	public static final String USER_TOKEN = "user_token";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public ExamListTypeRequest(Context context) {
		super(context);
	}

	/**
	 * The token travels in the URL, e.g. ?user_token=t&page=1&limit=10; an unset key yields the
	 * text null there.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/test/real-catelog-list?user_token=%s&page=%s&limit=%s",
				getParams().get(USER_TOKEN), getParams().get(PAGE), getParams().get(LIMIT));
	}

}
