package com.zalbetra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.SortBean;

import java.util.List;

/**
 * 录像筛选弹窗(分类/排序)
 */
public class LuXiangTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<SortBean> mList;

    public LuXiangTypeAdapter(Context context, List<SortBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 选中一项
     */
    public void setData(int position) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * 清除选中
     */
    public void cleanData() {
        for (SortBean bean : mList) {
            bean.setChecked(false);
        }
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popu_luxiang, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        SortBean bean = mList.get(position);
        title.setText(bean.getName());
        title.setTextColor(mContext.getResources().getColor(bean.isChecked() ? R.color.common_blue : R.color.color_666666));
        return convertView;
    }
}
