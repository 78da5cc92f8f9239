/*
 * Submits a comment on a show item to a fixed URL, passing 1 to BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 
 * 提交评论
 */
public class CommitCommentRequest extends BaseRequest<Object> {
	/**
	 * Keys for token, target id and comment text; the URL reads none.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String ID = "id";
	public static final String CONTENT = "content";

	public CommitCommentRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/show/comment-add";
	}

}
