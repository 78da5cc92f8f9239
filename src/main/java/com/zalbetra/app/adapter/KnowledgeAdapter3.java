package com.zalbetra.app.adapter;

import android.content.Context;

import com.zalbetra.app.bean.KnowledgeRoot3;

import java.util.List;

/**
 * 知识库 第三级目录
 */
public class KnowledgeAdapter3 extends KnowledgeAdapter {

	public KnowledgeAdapter3(Context context, List<KnowledgeRoot3> list) {
		super(context, list, true);
	}

	@Override
	protected String getTitle(int position) {
		return ((KnowledgeRoot3) getItem(position)).getTitle();
	}
}
