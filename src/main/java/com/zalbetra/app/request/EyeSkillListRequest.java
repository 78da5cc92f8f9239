/*
 * Fetches the news category list for one type, placing the stored type value into the query; the
 * result type is EyeSkillListResponse.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 眼科新闻分类请求
 * 
 */
public class EyeSkillListRequest extends BaseRequest<EyeSkillListResponse> implements Serializable {

	/**
	 * Only key; an unset value formats as type=null.
	 */
	public static final String TYPE = "type";

	public EyeSkillListRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/ophthalmology-news/category-list?type=%s",
				getParams().get(TYPE));
	}

}
