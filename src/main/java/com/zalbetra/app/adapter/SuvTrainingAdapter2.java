/*
 * Lists TrainingRootSubData2 entries as rows from item_layout_training_list2, each showing a
 * title, with the imv_right marker for entries whose all_right is "2". Tapping a row opens
 * SUVTrainingActvity for an entry with a non-empty subset, SuvTrainDetailActivity for an entry
 * marked "2", and TestActivity for all others. The contents string given to the constructor goes
 * unchanged to the subset screen. The two leaf screens receive it with "-" and the title appended.
 */
package com.zalbetra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.utils.DeviceConfig;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.SUVTrainingActvity;
import com.zalbetra.app.activity.SuvTrainDetailActivity;
import com.zalbetra.app.activity.TestActivity;
import com.zalbetra.app.bean.TrainingRootSubData2;

import java.util.ArrayList;
import java.util.List;

public class SuvTrainingAdapter2 extends BaseAdapter {

    private Context mContext;
    private ArrayList<TrainingRootSubData2> mList;
    private String mContents;
    private String mIndex;

    public SuvTrainingAdapter2(Context mContext, List<TrainingRootSubData2> mList, String contents) {
        this.mContext = mContext;
        // The list passed in must really be an ArrayList: it is cast here, and any other List type
        // throws ClassCastException.
        this.mList = (ArrayList<TrainingRootSubData2>) mList;
        this.mContents = contents;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_training_list2, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.title_floor0);
            viewHolder.imv_right = (ImageView) view.findViewById(R.id.imv_right);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final TrainingRootSubData2 item = mList.get(i);
        // Visibility is set on every bind in both branches, so a recycled row never keeps the
        // marker state of its previous entry.
        if ("2".equals(item.getAll_right())) {
            viewHolder.imv_right.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imv_right.setVisibility(View.GONE);
        }
        // An empty or null title clears the text rather than leaving the previous entry's title on
        // a recycled row.
        if (!TextUtils.isEmpty(item.getTitle())) {
            viewHolder.textView.setText(item.getTitle());
        } else {
            viewHolder.textView.setText(null);
        }

        // The listener is set again on each bind so taps on a recycled row act on the entry now at
        // this position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getSubset() != null && item.getSubset().size() != 0) {
                    // This branch builds and starts its intent through DeviceConfig.context
                    // instead of mContext. Because the entry itself is put in the intent, it must
                    // be Serializable or Parcelable.
                    Intent i = new Intent(DeviceConfig.context, SUVTrainingActvity.class);
                    i.putExtra("ArrayList", item);
                    i.putExtra("index", "2");
                    i.putExtra("contents", mContents);
                    DeviceConfig.context.startActivity(i);
                } else {
                    if ("2".equals(item.getAll_right())) {
                        Intent it = new Intent(mContext, SuvTrainDetailActivity.class);
                        it.putExtra("trainingId", item.getId());
                        it.putExtra("title", item.getTitle());
                        it.putExtra("collectType", "training");
                        // The breadcrumb gains the title, so contents "A" and title "B" become
                        // "A-B".
                        it.putExtra("contents", mContents + "-" + item.getTitle());
                        it.putExtra("officialTrainingId", "-2");
                        mContext.startActivity(it);
                    } else {
                        // The fallback screen is keyed by training_id rather than trainingId and
                        // is told isFront is true.
                        Intent it = new Intent(mContext, TestActivity.class);
                        it.putExtra("training_id", item.getId());
                        it.putExtra("title", item.getTitle());
                        it.putExtra("collectType", "training");
                        it.putExtra("isFront", true);
                        it.putExtra("contents", mContents + "-" + item.getTitle());
                        mContext.startActivity(it);
                    }
                }
            }
        });
        return view;
    }

    //声明存放item 中 view
    class ViewHolder {
        TextView textView;
        ImageView imv_right;
    }
}
