/*
 * Requests the comment list for a show item from a fixed URL, typed as an ArrayList of CommentBean
 * and built with 1.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CommentBean;

import java.util.ArrayList;

/**
 *
 * 评论列表
 */
public class CommentInfoRequest extends BaseRequest<ArrayList<CommentBean>> {
	/**
	 * Keys for token and item id.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String ID = "id";

	public CommentInfoRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://api.eyeclinic.example/api/show/comment-list";
	}

}
