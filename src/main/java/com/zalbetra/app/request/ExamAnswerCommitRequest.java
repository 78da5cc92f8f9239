/*
 * Submits exam-practice answers to a fixed URL, passing 1 to BaseRequest and declaring
 * ExamAnswerCommitResponse as type argument.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 真题练习 - 答案提交
 * 
 * 
 */
public class ExamAnswerCommitRequest extends BaseRequest<ExamAnswerCommitResponse> implements Serializable {

	/**
	 * Keys for token, id, type and answer; onGetUrl does not read them.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String ANSWER = "answer";

	public ExamAnswerCommitRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/test/answer-post");
	}

}
