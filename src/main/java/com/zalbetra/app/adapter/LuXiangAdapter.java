package com.zalbetra.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;
import com.zalbetra.app.bean.SearchBean;

import java.util.List;

/**
 * 教授录像(课件)列表
 */
public class LuXiangAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchBean> mList;

    public LuXiangAdapter(Context context, List<SearchBean> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_luxiang_layout, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.imv_video);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.start_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchBean bean = mList.get(position);
        holder.title.setText(bean.getName());
        holder.content.setText(bean.getProfessor() != null ? bean.getProfessor().getNameX() : null);
        holder.time.setText(bean.getCreated_at());
        if (bean.getPicture() != null && !TextUtils.isEmpty(bean.getPicture().getUrl())) {
            Picasso.with(mContext).load(bean.getPicture().getUrl()).into(holder.img);
        } else {
            Picasso.with(mContext).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView content;
        TextView time;
    }
}
