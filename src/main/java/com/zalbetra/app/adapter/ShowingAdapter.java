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
import com.zalbetra.app.bean.ShowingBean;
import com.zalbetra.app.widget.PicassorView;

import java.util.List;

/**
 * 投稿秀列表：封面、标题、作者、时间
 */
public class ShowingAdapter extends BaseAdapter {

	private Context context;
	private List<ShowingBean> list;

	public ShowingAdapter(Context context, List<ShowingBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_showing, null, false);
			holder = new ViewHolder();
			holder.cover_img = (PicassorView) convertView.findViewById(R.id.cover_img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShowingBean bean = list.get(position);
		if (!TextUtils.isEmpty(bean.getCover_img())) {
			holder.cover_img.setImageURI(Uri.parse(bean.getCover_img()));
		} else {
			holder.cover_img.setPlaceHodler(R.drawable.null_data_newimg);
		}
		holder.title.setText(bean.getTitle());
		holder.author.setText(bean.getAuthor());
		holder.time.setText(bean.getCreated_at());
		return convertView;
	}

	static class ViewHolder {
		PicassorView cover_img;
		TextView title, author, time;
	}
}
