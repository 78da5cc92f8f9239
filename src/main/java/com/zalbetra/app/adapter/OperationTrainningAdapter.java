/*
 * Binds OperationListResp entries to rows from item_operation_trainning, each with a title, score,
 * date and cover image. Recycled rows are reused through a ViewHolder kept in the row tag. Each
 * text field is set from its getter when that value is non-empty and cleared to null otherwise, so
 * a recycled row never keeps text from its previous entry. Cover images load through Picasso using
 * the context given to the constructor.
 */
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
import com.zalbetra.app.request.OperationListResp;

import java.util.ArrayList;

public class OperationTrainningAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OperationListResp> list;

    public OperationTrainningAdapter(Context context, ArrayList<OperationListResp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoder viewHoder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_operation_trainning, null);
            viewHoder = new ViewHoder();
            viewHoder.title = (TextView) view.findViewById(R.id.title);
            viewHoder.score = (TextView) view.findViewById(R.id.score);
            // The date text goes into the view whose id is content, not a view named after the
            // date.
            viewHoder.date = (TextView) view.findViewById(R.id.content);
            viewHoder.imageView = (ImageView) view.findViewById(R.id.imv_video);
            view.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) view.getTag();
        }

        OperationListResp operationListResp = list.get(i);
        if (!TextUtils.isEmpty(operationListResp.getTitle())) {
            viewHoder.title.setText(operationListResp.getTitle());
        } else {
            viewHoder.title.setText(null);
        }

        if (!TextUtils.isEmpty(operationListResp.getScore())) {
            // A non-empty score is shown with a fixed suffix appended, so "80" becomes "80"
            // followed by that suffix. An empty or null score clears the view instead.
            viewHoder.score.setText(operationListResp.getScore() + "积分");
        } else {
            viewHoder.score.setText(null);
        }

        if (!TextUtils.isEmpty(operationListResp.getDate())) {
            viewHoder.date.setText(operationListResp.getDate());
        } else {
            viewHoder.date.setText(null);
        }

        // Only a non-empty cover URL starts a Picasso load into the row's ImageView.
        if (!TextUtils.isEmpty(operationListResp.getCover_img())) {
            Picasso.with(context).load(operationListResp.getCover_img()).into(viewHoder.imageView);
        } else {
            // With no URL, any Picasso load still pending for this reused ImageView is cancelled
            // first. Otherwise that load could finish later and replace the fallback set on the
            // next line.
            Picasso.with(context).cancelRequest(viewHoder.imageView);
            viewHoder.imageView.setImageResource(R.color.black_overlay);
        }

        return view;

    }

    /**
     * Static holder for one row's title, score, date and image views, stored as the row tag.
     */
    static class ViewHoder {
        TextView title;
        TextView score;
        TextView date;
        ImageView imageView;
    }
}
