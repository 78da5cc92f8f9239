/*
 * Posts a rating comment on courseware to a fixed professor-comment URL; the request passes 1 to
 * its BaseRequest constructor.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * 课件下评论请求
 * 
 */
public class ClassCommentRequest extends BaseRequest<Object> {
	/**
	 * Keys for token, professor, courseware, star rating and text; onGetUrl uses none of them.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String PROFESSOR_ID = "professor_id";
	public static final String COURSEWARE_ID = "courseware_id";
	public static final String STAR = "star";
	public static final String CONTENT = "content";

	public ClassCommentRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/professor/comment");
	}

}
