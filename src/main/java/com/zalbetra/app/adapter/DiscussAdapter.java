package com.zalbetra.app.adapter;

import android.content.Context;

import com.zalbetra.app.bean.DiscussBean;

import java.util.List;

/**
 * 教学互动 讨论专区列表
 */
public class DiscussAdapter extends KnowledgeAdapter {

	public DiscussAdapter(Context context, List<DiscussBean> list) {
		super(context, list, true);
	}

	@Override
	protected String getTitle(int position) {
		return ((DiscussBean) getItem(position)).getName();
	}
}
