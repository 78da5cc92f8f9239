/*
 * Builds a paged clinical-guideline list URL whose query takes type, page and limit from
 * getParams(), typed as a BaseListResponse of ClinicalItemData.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.ClinicalItemData;

import java.io.Serializable;

/**
 * 临床指导科
 * 
 */
public class ClinicalGuidelineRequest extends BaseRequest<BaseListResponse<ClinicalItemData>> implements Serializable {

	public static final String TYPE = "type";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public ClinicalGuidelineRequest(Context context) {
		super(context);
	}

	/**
	 * Set all three keys before the URL is built; String.format writes a null value as the text
	 * null, e.g. page=null.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/clinical-guidelines/list?type=%s&page=%s&limit=%s",
				getParams().get(TYPE), getParams().get(PAGE), getParams().get(LIMIT));
	}

}
