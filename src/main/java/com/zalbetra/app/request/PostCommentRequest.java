/*
 * Posts a news comment to a fixed URL; USER_TOKEN, NEWS_ID and CONTENT name the parameters a
 * caller fills in, none of which goes into the URL, and the reply is untyped Object.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class PostCommentRequest extends BaseRequest<Object> implements
		Serializable {
	public static final String USER_TOKEN = "user_token";
	public static final String NEWS_ID = "news_id";
	public static final String CONTENT = "content";

	public PostCommentRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String
				.format("https://app.medlearn.example/api/ophthalmology-news/comment");
	}

}
