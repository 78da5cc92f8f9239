/*
 * Describes the training answer-submit call: it passes 1 to the BaseRequest constructor and
 * supplies a fixed endpoint URL with no query string.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 训练 - 答案提交
 * 
 *
 */
public class AnswerCommitRequest extends BaseRequest<Object> implements Serializable {

	/**
	 * Key names for callers; onGetUrl reads none of them.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String TYPE = "type";
	public static final String ANSWER = "answer";

	public AnswerCommitRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/training/answer-post");
		
	}

}
