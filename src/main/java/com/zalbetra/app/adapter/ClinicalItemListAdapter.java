/*
 * Lists ClinicalItemData rows in a layout that changes with the section title given to the
 * constructor. getView recycles or inflates item_layout_clinical_item for each row. It hides the
 * thumbnail or the description when that content is missing, and shows the creation time only for
 * two titles. It also switches between two divider views so the last row uses a different one.
 * Each visibility handled here is set in both branches, so a recycled row does not keep the
 * previous item's state.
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
import com.zalbetra.app.bean.ClinicalItemData;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.List;

public class ClinicalItemListAdapter extends BaseAdapter {

private Context context = null;
private LayoutInflater inflater = null;
private List<ClinicalItemData> list;
private String title;

/**
 * title is compared as an exact string in getView, where it decides whether the time line is
 * shown.
 */
public ClinicalItemListAdapter(Context context, List<ClinicalItemData> list, String title) {
this.context = context;
inflater =LayoutInflater.from(context);
this.list = list;
this.title = title;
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
convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_clinical_item, null, false);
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

ClinicalItemData clinicalItemData = list.get(position);
// A row without a picture URL removes the image view with GONE instead of showing a placeholder.
// The other list adapters here keep the image visible with a placeholder.
if(clinicalItemData.getPicture()  != null && !TextUtils.isEmpty(clinicalItemData.getPicture().getUrl()) ) {
holder.picassorView.setImageURI(Uri.parse(clinicalItemData.getPicture().getUrl() + Helper.getOssEndText(300, 216)));	
holder.picassorView.setVisibility(View.VISIBLE);
} else {
holder.picassorView.setPlaceHodler(R.drawable.null_data_newimg);
holder.picassorView.setVisibility(View.GONE);
}
holder.txv_item_title.setText(clinicalItemData.getTitle());

// When the description is empty, the view is only hidden and its old text stays in it. Showing the
// view again always sets new text first.
if(!TextUtils.isEmpty(clinicalItemData.getDescribe())) {
holder.txv_item_desc.setText(clinicalItemData.getDescribe());
holder.txv_item_desc.setVisibility(View.VISIBLE);
} else {
holder.txv_item_desc.setVisibility(View.GONE);
}

// Only the titles 病例学习 and 眼科技能 show the time. For example, a list built with 病例学习 shows each
// item's created_at, while any other title, null included, hides it.
if("病例学习".equals(title) || "眼科技能".equals(title) ) {	
holder.txv_item_time.setText(clinicalItemData.getCreated_at());
holder.txv_item_time.setVisibility(View.VISIBLE);
} else {
holder.txv_item_time.setVisibility(View.GONE);
}


// For a list of 5 items, position 4 is the last, so it shows cut_line1 and hides cut_line0.
// Positions 0 to 3 do the reverse.
if(position == list.size()-1) {
holder.cut_line0.setVisibility(View.GONE);
holder.cut_line1.setVisibility(View.VISIBLE);
} else {
holder.cut_line0.setVisibility(View.VISIBLE);
holder.cut_line1.setVisibility(View.GONE);
}


return convertView;
}

final class ViewHolder {
PicassorView picassorView;
TextView txv_item_title, txv_item_desc, txv_item_time,txv_item_zan_count;
View cut_line0, cut_line1;
}

}
