package com.zalbetra.app.adapter;

import android.content.Context;

import com.zalbetra.app.bean.EyeSkillListData;

import java.util.List;

/**
 * 眼科技能分类列表
 */
public class EyeSkillListAdapter extends KnowledgeAdapter {

	public EyeSkillListAdapter(Context context, List<EyeSkillListData> list) {
		super(context, list, true);
	}

	@Override
	protected String getTitle(int position) {
		return ((EyeSkillListData) getItem(position)).getName();
	}
}
