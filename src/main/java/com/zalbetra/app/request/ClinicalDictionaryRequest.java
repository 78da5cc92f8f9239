/*
 * Fetches the clinical-guideline term list from a fixed URL, typed as a BaseListResponse of
 * ClinicalDictData and built with the one-argument constructor.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.ClinicalDictData;

/**
 * 临床指导术语列表
 * 
 */
public class ClinicalDictionaryRequest extends BaseRequest<BaseListResponse<ClinicalDictData>> {

	public ClinicalDictionaryRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/clinical-guidelines/dictionary-list");
	}

}
