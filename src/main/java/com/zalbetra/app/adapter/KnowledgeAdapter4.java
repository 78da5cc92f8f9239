package com.zalbetra.app.adapter;

import android.content.Context;

import com.zalbetra.app.bean.KnowledgeRoot4;

import java.util.List;

/**
 * 知识库 第四级及以下目录
 */
public class KnowledgeAdapter4 extends KnowledgeAdapter {

	public KnowledgeAdapter4(Context context, List<KnowledgeRoot4> list) {
		super(context, list, true);
	}

	@Override
	protected String getTitle(int position) {
		return ((KnowledgeRoot4) getItem(position)).getTitle();
	}
}
