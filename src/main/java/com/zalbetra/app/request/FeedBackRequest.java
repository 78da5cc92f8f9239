/*
 * Sends user feedback to a fixed URL, passing 1 to BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 意见反馈
 * 
 */
public class FeedBackRequest extends BaseRequest<Object> implements Serializable {

	/**
	 * Fixing serialVersionUID keeps the serialized form readable after compatible class changes,
	 * since Java then does not recompute it.
	 */
	private static final long serialVersionUID = -9021495692859779516L;
	/**
	 * Keys for token, id, type, contact mobile and text.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String MOBILE = "mobile";
	public static final String CONTENT = "content";

	public FeedBackRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/feedback");
	}

}
