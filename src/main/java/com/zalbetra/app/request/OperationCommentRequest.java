/*
 * Fetches the operation comment list from a fixed endpoint; the reply is declared as a bare
 * ArrayList of CommentBean, not a wrapper object like KnowledgeResp.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CommentBean;

import java.util.ArrayList;

/**
 * 手术列表评论请求
 */
public class OperationCommentRequest extends BaseRequest<ArrayList<CommentBean>> {

	public OperationCommentRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/operation/comment-list";

	}
}
