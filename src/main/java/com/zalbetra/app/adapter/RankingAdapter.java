package com.zalbetra.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.RankingData;

import java.util.List;

/**
 * 排行榜
 */
public class RankingAdapter extends BaseAdapter {

	private List<RankingData> list;

	public RankingAdapter(List<RankingData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list, null);
			holder = new ViewHolder();
			holder.txv_ranking = (TextView) convertView.findViewById(R.id.txv_ranking);
			holder.txv_name = (TextView) convertView.findViewById(R.id.txv_name);
			holder.txv_score = (TextView) convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankingData data = list.get(position);
		holder.txv_ranking.setText(data.getRanking());
		holder.txv_name.setText(data.getNickname());
		holder.txv_score.setText(data.getScore() + "分");
		return convertView;
	}

	static class ViewHolder {
		TextView txv_ranking;
		TextView txv_name;
		TextView txv_score;
	}
}
