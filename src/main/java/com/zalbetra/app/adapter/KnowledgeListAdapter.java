package com.zalbetra.app.adapter;

import android.content.Context;

import com.zalbetra.app.bean.KnowledgeBean;

import java.util.List;

/**
 * 知识库条目列表（目录下的条目和搜索结果）
 */
public class KnowledgeListAdapter extends KnowledgeAdapter {

	public KnowledgeListAdapter(Context context, List<KnowledgeBean> list) {
		super(context, list, true);
	}

	@Override
	protected String getTitle(int position) {
		return ((KnowledgeBean) getItem(position)).getTitle();
	}
}
