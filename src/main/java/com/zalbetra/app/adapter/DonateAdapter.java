/*
 * Lists DonateBean records, each with a description, a creation date and a points value. Rows are
 * reused through a ViewHolder kept in the view's tag. Each of the three texts is set on every
 * bind, either to the bean's value or to null, so a recycled row does not show the previous
 * record's text.
 */
package com.zalbetra.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.DonateBean;

import java.util.List;

public class DonateAdapter extends BaseAdapter {

	private Context mContext;
	private List<DonateBean> mList;

	public DonateAdapter(Context context, List<DonateBean> list) {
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
		ViewHolder viewHoder;
		if (convertView == null) {
			viewHoder = new ViewHolder();
			// The row is inflated with the adapter's own context and a null root, whereas the
			// other adapters here use the parent's context.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_donate, null);
			viewHoder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHoder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHoder.tv_grade = (TextView) convertView
					.findViewById(R.id.tv_grade);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		DonateBean donateBean = mList.get(position);

		// An empty or null field clears the view with setText(null) instead of leaving the
		// recycled text.
		if (!TextUtils.isEmpty(donateBean.getDescription())) {
			viewHoder.tv_title.setText(donateBean.getDescription());
		} else {
			viewHoder.tv_title.setText(null);
		}
		if (!TextUtils.isEmpty(donateBean.getCreated_at())) {
			viewHoder.tv_date.setText(donateBean.getCreated_at());
		} else {
			viewHoder.tv_date.setText(null);
		}

		if (!TextUtils.isEmpty(donateBean.getPoints())) {
			// Points are shown with a leading minus sign, so a points value of "50" displays as
			// "-50". The value is used as a string and is never parsed as a number.
			viewHoder.tv_grade.setText("-" + donateBean.getPoints());
		} else {
			viewHoder.tv_grade.setText(null);
		}

		return convertView;
	}

}
