/*
 * Supplies a fixed home-screen grid of nine entries, each pairing an icon drawable with a Chinese
 * label chosen by position. Nothing comes from a data list. getItem and getItemId both return the
 * position, so callers can identify an entry only by its position, which follows the order of the
 * switch below.
 */
package com.zalbetra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetra.app.R;

public class HomeGridAdapter extends BaseAdapter{
	
	private Context context = null;
	
	public  HomeGridAdapter (Context context) {
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
		// The count is fixed at nine to match cases 0 to 8. A higher count would produce cells
		// that the switch leaves unset through its default branch.
		return 9;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused, so every call inflates a fresh cell and then sets its icon
		// and text.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid_view, null, false);
		
		ImageView iv = (ImageView) view.findViewById(R.id.imv_icon);
		TextView tv = (TextView) view.findViewById(R.id.txv_name);
		
		// The position picks both the icon and the label. For example, position 5 gives
		// home_hudong with the text PBL, and position 8 gives home_shousu with 我要展示.
		switch (position) {
		case 0:
			iv.setImageResource(R.drawable.home_guipei);
			tv.setText("渔鱼培训");
			break;
		case 1:
			iv.setImageResource(R.drawable.icon_operation);
			tv.setText("手术培训");
			break;
		case 2:
			iv.setImageResource(R.drawable.home_chengzhang);
			tv.setText("教师成长");
			break;
		case 3:
			iv.setImageResource(R.drawable.home_jineng);
			tv.setText("眼科技能");
			break;
		case 4:
			iv.setImageResource(R.drawable.home_jiaoshou);
			tv.setText("教授课堂");
			break;
		case 5:
			iv.setImageResource(R.drawable.home_hudong);
			tv.setText("PBL");
			break;
		case 6:
			iv.setImageResource(R.drawable.home_kaoshi);
			tv.setText("模拟试题");
			break;
		case 7:
			iv.setImageResource(R.drawable.home_bingli);
			tv.setText("病例学习");
			break;
		case 8:
			iv.setImageResource(R.drawable.home_shousu);
			tv.setText("我要展示");
			break;

		default:
			break;
		}
		return view;
	}
	
	
	
	
}
