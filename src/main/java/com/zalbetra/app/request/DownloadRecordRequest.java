/*
 * Records a download at a fixed URL, passing 1 to BaseRequest and declaring
 * DownloadRecordResponse, whose single flag is first, as type argument.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 下载记录
 * 
 */
public class DownloadRecordRequest extends BaseRequest<DownloadRecordResponse> implements Serializable {

	/**
	 * Keys for token, id and type.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String ID = "id";
	public static final String TYPE = "type";

	public DownloadRecordRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/download");

	}

}
