/*
 * Shows CaseBean items from a list the caller passes in. The adapter keeps that list by reference
 * rather than copying it, so the caller's changes appear after notifyDataSetChanged. Each row
 * shows a thumbnail, title, description and creation time. Rows are recycled through a ViewHolder
 * stored in the view's tag.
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
import com.zalbetra.app.bean.CaseBean;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.List;

public class CaseAdapter extends BaseAdapter {

private Context context = null;
private List<CaseBean> list;

public CaseAdapter(Context context, List<CaseBean> list) {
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
// The position doubles as the id, so an item's id changes when items before it are added or
// removed.
return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
ViewHolder holder;
// Child views are inflated and looked up only when no recycled row is given. A recycled row
// already carries its holder in its tag.
if (convertView == null) {
holder = new ViewHolder();
convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_list, null, false);
holder.picassorView = (PicassorView) convertView.findViewById(R.id.imv_icon);
holder.txv_item_title = (TextView) convertView.findViewById(R.id.txv_item_title);
holder.txv_item_desc = (TextView) convertView.findViewById(R.id.txv_item_desc);
holder.txv_item_time = (TextView) convertView.findViewById(R.id.txv_item_time);
convertView.setTag(holder);
} else {
holder = (ViewHolder) convertView.getTag();
}

CaseBean caseBean = list.get(position);
// A null picture and a picture with an empty URL lead to the same placeholder. The outer null
// check has to come first because getUrl is called on the picture.
if(caseBean.getPicture() != null) {
if (!TextUtils.isEmpty(caseBean.getPicture().getUrl())) {
// The request URL is the picture URL with the suffix from Helper.getOssEndText(300, 216) appended
// directly, with no separator added here.
holder.picassorView.setImageURI(Uri.parse(caseBean.getPicture().getUrl() + Helper.getOssEndText(300, 216)));
} else {
holder.picassorView.setPlaceHodler(R.drawable.null_data_newimg);
}
} else {
holder.picassorView.setPlaceHodler(R.drawable.null_data_newimg);
}
holder.txv_item_title.setText(caseBean.getTitle());
holder.txv_item_desc.setText(caseBean.getDescribe());
holder.txv_item_time.setText(caseBean.getCreated_at());

return convertView;
}

/**
 * Caches the four child views of one row, so findViewById runs once for each inflated row rather
 * than on every bind.
 */
final class ViewHolder {
PicassorView picassorView;
TextView txv_item_title, txv_item_desc, txv_item_time;
}


}
