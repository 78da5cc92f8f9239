/*
 * Operation video list request at a fixed URL; it shares the OperationList reply type with
 * OperationListRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class OperationVideoRequest extends BaseRequest<OperationList> {

	public OperationVideoRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/video/operation-list";

	}
}
