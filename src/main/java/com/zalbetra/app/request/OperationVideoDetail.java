/*
 * Requests operation video detail from a fixed endpoint; the reply is read as a VideoPlayBean.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.VideoPlayBean;

public class OperationVideoDetail extends BaseRequest<VideoPlayBean> {

	public OperationVideoDetail(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/video/operation-detail";

	}
}
