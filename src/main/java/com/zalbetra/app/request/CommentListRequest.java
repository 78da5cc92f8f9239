/*
 * Builds a paged comment-list URL for one ophthalmology news item, reading news_id, page and limit
 * from getParams() in that order.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CommentData;

import java.io.Serializable;

/**
 * 眼科新闻评论列表请求
 * 
 */
public class CommentListRequest extends BaseRequest<BaseListResponse<CommentData>> implements Serializable {

	public static final String NEWS_ID = "news_id";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public CommentListRequest(Context context) {
		super(context);
	}

	/**
	 * For news_id=7, page=1, limit=20 the query is ?news_id=7&page=1&limit=20; values go in
	 * unencoded, so they must already be URL-safe.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/ophthalmology-news/comment-list?news_id=%s&page=%s&limit=%s",
				getParams().get(NEWS_ID), getParams().get(PAGE), getParams().get(LIMIT));
	}

}
