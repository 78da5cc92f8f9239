package com.zalbetra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.KnowledgeRoot;

import java.util.List;

/**
 * 知识库 第一级目录；下级目录和条目的适配器只换数据
 */
public class KnowledgeAdapter extends BaseAdapter {

	protected Context context;
	private List<?> list;

	public KnowledgeAdapter(Context context, List<KnowledgeRoot> list) {
		this.context = context;
		this.list = list;
	}

	/** 供下级目录和条目的适配器使用 */
	protected KnowledgeAdapter(Context context, List<?> list, boolean any) {
		this.context = context;
		this.list = list;
	}

	/** 第position行显示的标题 */
	protected String getTitle(int position) {
		return ((KnowledgeRoot) list.get(position)).getTitle();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txv_text)).setText(getTitle(position));
		return convertView;
	}
}
