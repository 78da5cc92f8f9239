package com.zalbetra.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.SearchBean;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.List;

/**
 * 搜索结果(课件/教授)列表
 */
public class SearchCoursewareAdapter extends BaseAdapter {

	private Context context = null;
	private List<SearchBean> list;

	public SearchCoursewareAdapter(Context context, List<SearchBean> list) {
		this.context = context;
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_courseware, null, false);
			holder.picassorView = (PicassorView) convertView.findViewById(R.id.imv_icon);
			holder.txv_item_title = (TextView) convertView.findViewById(R.id.txv_item_title);
			holder.txv_item_desc = (TextView) convertView.findViewById(R.id.txv_item_desc);
			holder.txv_item_time = (TextView) convertView.findViewById(R.id.txv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchBean item = list.get(position);
		if (item.getPicture() != null && !TextUtils.isEmpty(item.getPicture().getUrl())) {
			holder.picassorView.setImageURI(Uri.parse(item.getPicture().getUrl() + Helper.getOssEndText(300, 216)));
		} else {
			holder.picassorView.setPlaceHodler(R.drawable.null_data_newimg);
		}
		holder.txv_item_title.setText(item.getName());
		if (item.getProfessor() != null) {
			holder.txv_item_desc.setText(item.getProfessor().getNameX() + "  " + item.getProfessor().getPosition());
		} else {
			holder.txv_item_desc.setText("");
		}
		holder.txv_item_time.setText(item.getCreated_at());
		return convertView;
	}

	final class ViewHolder {
		PicassorView picassorView;
		TextView txv_item_title, txv_item_desc, txv_item_time;
	}
}
