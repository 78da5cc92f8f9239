package com.zalbetra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.activity.ExamSimulateActivity;
import com.zalbetra.app.bean.ExamTypeData;

import java.util.List;

/**
 * 真题 - 模拟考试 - 试题分类列表
 */
public class ExamListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ExamTypeData> mList;

	public ExamListAdapter(Context context, List<ExamTypeData> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_list, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ExamTypeData data = mList.get(position);
		viewHolder.tv_title.setText(data.getTitle());
		viewHolder.count.setText("共" + data.getCount() + "题");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入模拟考试
				Intent intent = new Intent(mContext, ExamSimulateActivity.class);
				intent.putExtra("id", data.getId());
				intent.putExtra("title", data.getTitle());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView count;
	}

}
