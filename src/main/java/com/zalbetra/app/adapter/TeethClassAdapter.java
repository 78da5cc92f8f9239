/*
 * Binds TeethClassListBean items to rows that show a cover image, a title, the getNum text and a
 * time line. The time line switches between two styles depending on whether the item has a current
 * value, and the cover is loaded with Picasso.
 */
package com.zalbetra.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;
import com.zalbetra.app.bean.TeethClassListBean;

import java.util.ArrayList;

public class TeethClassAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<TeethClassListBean>mList;
	public TeethClassAdapter(Context context,ArrayList<TeethClassListBean>list){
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
		ViewHolder holder;
		// Standard view-holder reuse: the four views are looked up once per inflated row and read
		// back from the tag when the row is recycled.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teeth_class,null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imv_video);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.start_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		TeethClassListBean bean = mList.get(position);
		holder.content.setText(bean.getNum());
		holder.title.setText(bean.getTitle());
		// An empty or null current value shows start_time in color_ff9a00 with icon_time_orange;
		// otherwise current is shown in green with icon_time. Both branches set colour, text and
		// icon, so a recycled row carries nothing over.
		if (TextUtils.isEmpty(bean.getCurrent())){
			holder.time.setTextColor(mContext.getResources().getColor(R.color.color_ff9a00));
			holder.time.setText(bean.getStart_time());
			Drawable drawable= ContextCompat.getDrawable(mContext,R.drawable.icon_time_orange);
			// setCompoundDrawables draws with the drawable's own bounds, which start empty on a
			// freshly loaded drawable, so they are set to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.time.setCompoundDrawables(drawable, null, null, null);
		}else {
			holder.time.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.time.setText(bean.getCurrent());
			Drawable drawable= ContextCompat.getDrawable(mContext,R.drawable.icon_time);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.time.setCompoundDrawables(drawable, null, null, null);
		}
		if(!TextUtils.isEmpty(bean.getCover_img())){
			Picasso.with(mContext).load(bean.getCover_img()).into(holder.img);
		} else {
			// With no cover URL, any pending Picasso load for this recycled ImageView is cancelled
			// and the image is cleared, so the previous row's picture neither stays nor arrives
			// late.
			Picasso.with(mContext).cancelRequest(holder.img);
			holder.img.setImageDrawable(null);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
		TextView title;
		TextView content;
		TextView time;
	}

}
