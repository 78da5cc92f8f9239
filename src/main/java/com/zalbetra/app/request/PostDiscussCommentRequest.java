/*
 * Posts a reply to a case discussion at a fixed URL, with the reply left untyped as Object.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 发表临床讨论回复
 */
public class PostDiscussCommentRequest extends BaseRequest<Object> implements
		Serializable {
	/**
	 * The three key strings are the same as in PostCommentRequest; only the endpoint differs, so a
	 * caller can fill both requests with the same parameter names.
	 */
	public static final String USER_TOKEN = "user_token";
	/** 临床讨论的ID **/
	public static final String NEWS_ID = "news_id";
	/** 回复的内容 **/
	public static final String CONTENT = "content";

	public PostDiscussCommentRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String
				.format("https://app.medlearn.example/api/case-discussion/comment");
	}

}
