/*
 * Posts an operation comment to a fixed endpoint; no parameter keys are declared here and the
 * reply is untyped Object.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 发表手术评论请求
 */
public class OperaCommitComRequest extends BaseRequest<Object> {

	public OperaCommitComRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/operation/add-comment";

	}
}
