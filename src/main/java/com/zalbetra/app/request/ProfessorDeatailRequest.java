/*
 * Fetches one professor's detail by id through the query string, with the reply read as
 * ProfessorDetailBean.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.ProfessorDetailBean;

public class ProfessorDeatailRequest extends
		BaseRequest<ProfessorDetailBean> {
	public static final String ID = "id";

	public ProfessorDeatailRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		return String.format(
				"https://app.medlearn.example/api/professor/detail?id=%s",
				getParams().get(ID));
	}

}
