/*
 * Fetches the question list for one test through the query string; the key names match
 * OperationAnswerCommit's QUSTION_ID and USER_TOKEN, so a question id read here can be sent back
 * with the answers.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 获取答题列表
 */
public class QuestionListRequst extends BaseRequest<QuestionListResp> {
	public static final String USER_TOKEN = "user_token";
	/** 试验名称 **/
	public static final String QUESTION_ID = "question_id";

	public QuestionListRequst(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// question_id comes before user_token in the query.
		return String
				.format("https://app.medlearn.example/api/training/getQuestion?question_id=%s&user_token=%s",
						getParams().get(QUESTION_ID), getParams().get(USER_TOKEN));// 模拟手术
	}

}
