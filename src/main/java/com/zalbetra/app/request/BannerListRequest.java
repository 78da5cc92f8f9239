/*
 * Requests the banner list from a fixed URL using the one-argument BaseRequest constructor, with
 * BannerListResponse as type argument.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 广告位请求
 * 
 */
public class BannerListRequest extends BaseRequest<BannerListResponse> {
	

	public BannerListRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/banner/list");
	}
	
	
	

}
