package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CommentData;

import java.io.Serializable;

/**
 * 教师成长评论(跟帖)列表请求
 */
public class TeachGroupCommentRequest extends BaseRequest<BaseListResponse<CommentData>> implements Serializable {

	public static final String ID = "id";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";
	public static final String USER_TOKEN = "user_token";

	public TeachGroupCommentRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.host.example/api/teacher-growth/comment-list?id=%s&page=%s&limit=%s&user_token=%s",
				getParams().get(ID), getParams().get(PAGE), getParams().get(LIMIT), getParams().get(USER_TOKEN));
	}

}
