/*
 * Shows a list of NewsData items, one row per item, with an image, title, description, creation
 * time and praise count. getView reuses a recycled row when one is passed in. It looks up the
 * row's child views only once and keeps them in a ViewHolder stored as the row's tag, so later
 * binds skip findViewById. Positions index straight into the constructor's list, so that list's
 * size and order are exactly what the list view shows.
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
import com.zalbetra.app.bean.NewsData;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    private List<NewsData> list;
    private Context context = null;

    public HomeListAdapter(Context context, List<NewsData> list) {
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
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle: inflate one, find its five children
        // and tag it with the holder. Otherwise the tag set on an earlier call gives back those
        // same views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, null, false);
            holder.picassorView = (PicassorView) convertView.findViewById(R.id.imv_icon);
            holder.txv_item_title = (TextView) convertView.findViewById(R.id.txv_item_title);
            holder.txv_item_desc = (TextView) convertView.findViewById(R.id.txv_item_desc);
            holder.txv_item_time = (TextView) convertView.findViewById(R.id.txv_item_time);
            holder.txv_item_zan_count = (TextView) convertView.findViewById(R.id.txv_item_zan_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsData item = list.get(position);
        // A picture with a non-empty URL is loaded with the suffix from Helper.getOssEndText(300,
        // 216) appended. A missing picture or an empty URL falls back to the placeholder, which
        // also replaces any image left over from the row's previous item.
        if (item.getPicture() != null && !TextUtils.isEmpty(item.getPicture().getUrl())) {
            holder.picassorView.setImageURI(Uri.parse(item.getPicture().getUrl() + Helper.getOssEndText(300, 216)));
        } else {
            holder.picassorView.setPlaceHodler(R.drawable.null_data_newimg);
        }
        holder.txv_item_title.setText(item.getTitle());
        holder.txv_item_desc.setText(item.getDescribe());
        holder.txv_item_time.setText(item.getCreated_at());
        holder.txv_item_zan_count.setText(item.getPraise_count());
        return convertView;
    }

    /**
     * Holds the five child views of one inflated row so a recycled row can be rebound without
     * searching its layout again.
     */
    final class ViewHolder {
        PicassorView picassorView;
        TextView txv_item_title;
        TextView txv_item_desc;
        TextView txv_item_time;
        TextView txv_item_zan_count;
    }
}
