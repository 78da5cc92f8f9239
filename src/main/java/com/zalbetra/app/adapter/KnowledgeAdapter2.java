package com.zalbetra.app.adapter;

import android.content.Context;

import com.zalbetra.app.bean.KnowledgeRoot2;

import java.util.List;

/**
 * 知识库 第二级目录
 */
public class KnowledgeAdapter2 extends KnowledgeAdapter {

	public KnowledgeAdapter2(Context context, List<KnowledgeRoot2> list) {
		super(context, list, true);
	}

	@Override
	protected String getTitle(int position) {
		return ((KnowledgeRoot2) getItem(position)).getTitle();
	}
}
