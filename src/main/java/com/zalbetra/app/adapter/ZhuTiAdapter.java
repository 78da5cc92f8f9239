package com.zalbetra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.ProfessorDetailsBean;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.List;

/**
 * 教授专题列表
 */
public class ZhuTiAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProfessorDetailsBean> mList;

    public ZhuTiAdapter(Context context, List<ProfessorDetailsBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhuti_layout, null);
            holder = new ViewHolder();
            holder.head = (PicassorView) convertView.findViewById(R.id.head_picasso);
            holder.name = (TextView) convertView.findViewById(R.id.name_txt);
            holder.job = (TextView) convertView.findViewById(R.id.job_txt);
            holder.rank = (TextView) convertView.findViewById(R.id.toucian_txt);
            holder.star = (RatingBar) convertView.findViewById(R.id.ratingbar_technician_evaluate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProfessorDetailsBean bean = mList.get(position);
        holder.head.setImagePath("https://app.host.example/api/file?id=" + bean.getAvatar_id() + Helper.getOssEndText(60, 60));
        holder.name.setText(bean.getName());
        holder.job.setText("职位： " + bean.getPosition());
        holder.rank.setText("头衔： " + bean.getRank());
        int star = Integer.valueOf(bean.getStar());
        holder.star.setRating(star >= 5 ? 5 : star);
        return convertView;
    }

    class ViewHolder {
        PicassorView head;
        TextView name;
        TextView job;
        TextView rank;
        RatingBar star;
    }
}
