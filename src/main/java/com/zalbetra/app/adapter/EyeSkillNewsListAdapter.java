/*
 * Lists EyeSkillNewsData rows in item_layout_eyeskill_news. Each row shows a thumbnail or a
 * placeholder, a title, a description and the creation time, and the last row uses a different
 * divider view. The structure matches ClinicalItemListAdapter, but here the image, description and
 * time are always shown instead of being hidden by content or section title.
 */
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
import com.zalbetra.app.bean.EyeSkillNewsData;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.List;

public class EyeSkillNewsListAdapter extends BaseAdapter {

private Context context = null;
private LayoutInflater inflater = null;
private List<EyeSkillNewsData> list;

public EyeSkillNewsListAdapter(Context context, List<EyeSkillNewsData> list) {
	this.context = context;
	inflater =LayoutInflater.from(context);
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
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_eyeskill_news, null, false);
		holder.picassorView = (PicassorView) convertView.findViewById(R.id.imv_icon);
		holder.txv_item_title = (TextView) convertView.findViewById(R.id.txv_item_title);
		holder.txv_item_desc = (TextView) convertView.findViewById(R.id.txv_item_desc);
		holder.txv_item_time = (TextView) convertView.findViewById(R.id.txv_item_time);
		holder.txv_item_zan_count = (TextView) convertView.findViewById(R.id.txv_item_zan_count);
		holder.cut_line0 = convertView.findViewById(R.id.cut_line0);
		holder.cut_line1 = convertView.findViewById(R.id.cut_line1);
		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}

	EyeSkillNewsData eyeSkillNewsData = list.get(position);
	// The image view stays visible in both cases. With no picture object or an empty URL, it shows
	// null_data_newimg instead.
	if(eyeSkillNewsData.getPicture() != null  && !TextUtils.isEmpty(eyeSkillNewsData.getPicture().getUrl())) {
		// The thumbnail URL is the picture URL followed directly by the suffix from
		// Helper.getOssEndText(300, 216).
		holder.picassorView.setImageURI(Uri.parse(eyeSkillNewsData.getPicture().getUrl() + Helper.getOssEndText(300, 216)));	
	} else {
		holder.picassorView.setPlaceHodler(R.drawable.null_data_newimg);
	}
	
	holder.txv_item_title.setText(eyeSkillNewsData.getTitle());
	// Description and time are set unconditionally. An empty value leaves a blank line rather than
	// collapsing the view.
	holder.txv_item_desc.setText(eyeSkillNewsData.getDescribe());
	holder.txv_item_time.setText(eyeSkillNewsData.getCreated_at());
	
	// position == list.size()-1 picks out the last row. For 3 items, only position 2 shows
	// cut_line1, and with one item that single row does. Both divider views are set every time so
	// that recycled rows switch back.
	if(position == list.size()-1) {
		holder.cut_line0.setVisibility(View.GONE);
		holder.cut_line1.setVisibility(View.VISIBLE);
	} else {
		holder.cut_line0.setVisibility(View.VISIBLE);
		holder.cut_line1.setVisibility(View.GONE);
	}

	return convertView;
}

/**
 * The holder's views are found once per inflated row and then read back from the tag on later
 * binds.
 */
final class ViewHolder {
	PicassorView picassorView;
	TextView txv_item_title, txv_item_desc, txv_item_time,txv_item_zan_count;
	View cut_line0, cut_line1;
}


}
