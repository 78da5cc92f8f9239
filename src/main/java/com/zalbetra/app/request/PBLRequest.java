/*
 * Requests PBL content from a fixed endpoint, with the reply read as a PBLBean.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.PBLBean;

public class PBLRequest extends BaseRequest<PBLBean> {

	public PBLRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/app/pbl";
	}
}
