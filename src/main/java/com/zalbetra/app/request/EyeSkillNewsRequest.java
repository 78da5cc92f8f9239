/*
 * Builds the paged news-list URL for one category, reading type, category_id and page from
 * getParams(); no limit is sent.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.EyeSkillNewsData;

import java.io.Serializable;

/**
 * 眼科新闻列表请求
 * 
 */
public class EyeSkillNewsRequest extends BaseRequest<BaseListResponse<EyeSkillNewsData>> implements Serializable {

	public static final String CATEGORY_ID = "category_id";
	public static final String PAGE = "page";
	public static final String TYPE = "type";

	public EyeSkillNewsRequest(Context context) {
		super(context);
	}

	/**
	 * Arguments follow the query order, not the constant order: type=1, category_id=3, page=2 give
	 * ?type=1&category_id=3&page=2.
	 */
	@Override
	protected String onGetUrl() {
		return String.format(
				"https://api.eyeclinic.example/api/ophthalmology-news/news-list?type=%s&category_id=%s&page=%s",
				getParams().get(TYPE), getParams().get(CATEGORY_ID), getParams().get(PAGE));
	}

}
