/*
 * Base adapter for comment lists. It keeps the caller's list in the protected datas field, so
 * subclasses such as CaseCommentAdapter bind from the same list. Each CommentData is bound to
 * item_layout_comment_list with avatar, nickname, time, content and a best-answer tag. Count, item
 * and id all come straight from datas, so the list passed in must not be null.
 */
package com.zalbetra.app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.widget.SquareImageView;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	/**
	 * Protected so that subclasses can read it. It holds the caller's list object itself, not a
	 * copy.
	 */
	protected List<CommentData> datas = null;

	public CommentListAdapter(List<CommentData> list) {
		datas = list;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_comment_list, null, false);
			holder.siv_head = (SquareImageView) convertView.findViewById(R.id.siv_head);
			holder.txvName = (TextView) convertView.findViewById(R.id.txv_comment_name);
			holder.txvBestTag = (TextView) convertView.findViewById(R.id.txv_best_answer_tag);
            holder.txvTime = (TextView) convertView.findViewById(R.id.txv_comment_time);
            holder.txvDetail = (TextView) convertView.findViewById(R.id.txv_comment_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        CommentData cd = datas.get(position);
        // The avatar URL is loaded only when both the avatar object and its URL are present.
        // Otherwise icon_nulldata is set, so a recycled row does not keep an earlier avatar.
        if(cd.getAvatar() != null && !TextUtils.isEmpty(cd.getAvatar().getUrl())) {
			holder.siv_head.setImageURI(Uri.parse(cd.getAvatar().getUrl()));
		} else {
            holder.siv_head.setImageResource(R.drawable.icon_nulldata);
		}
		holder.txvName.setText(cd.getNickname());
        holder.txvTime.setText(cd.getCreated_at());
		holder.txvDetail.setText(cd.getContent());

        // The tag appears only when getGreate() is exactly the string "1"; "0", null or any other
        // value hides it. Both branches set visibility because rows are recycled.
        if("1".equals(cd.getGreate())) {
            holder.txvBestTag.setVisibility(View.VISIBLE);
        } else {
            holder.txvBestTag.setVisibility(View.GONE);
        }
        return convertView;
	}
	
	 class ViewHolder {
		SquareImageView siv_head;
		TextView txvName,txvTime,txvDetail,txvBestTag;
	}
}
