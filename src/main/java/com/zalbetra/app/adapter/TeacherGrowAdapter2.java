package com.zalbetra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.TeacherGrowRootSubData1;

import java.util.ArrayList;

/**
 * 教师培训列表(一级目录下的课)
 */
public class TeacherGrowAdapter2 extends BaseAdapter {

    private Context mContext;
    private ArrayList<TeacherGrowRootSubData1> mList;

    public TeacherGrowAdapter2(Context context, ArrayList<TeacherGrowRootSubData1> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_grow_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeacherGrowRootSubData1 item = mList.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getNumber() + "跟帖");
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
    }
}
