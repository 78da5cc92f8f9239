/*
 * Builds a paged comment-list URL for a case discussion; it keeps the news_id key name and the
 * same query layout as CommentListRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CommentData;

import java.io.Serializable;

/**
 * 案例讨论评论列表请求
 * 
 */
public class DiscussCommentListRequest extends BaseRequest<BaseListResponse<CommentData>> implements Serializable {

	public static final String NEWS_ID = "news_id";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public DiscussCommentListRequest(Context context) {
		super(context);
	}

	/**
	 * Only the path differs from CommentListRequest; a key left unset is formatted as the text
	 * null in the query.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/case-discussion/comment-list?news_id=%s&page=%s&limit=%s",
				getParams().get(NEWS_ID), getParams().get(PAGE), getParams().get(LIMIT));
	}

}
