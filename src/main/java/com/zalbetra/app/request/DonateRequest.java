/*
 * Points a transfer call at a fixed URL; it extends BaseRequest as a raw type and passes 1.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 转赠请求
 * 
 */
public class DonateRequest extends BaseRequest{

	public DonateRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/member/transfer";
	}

}
