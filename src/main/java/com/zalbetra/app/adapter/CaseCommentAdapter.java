/*
 * Reuses CommentListAdapter's list handling, so count, item and id all come from the inherited
 * datas. It replaces getView to bind the item_comment layout, which shows avatar, nickname, time
 * and text and has no best-answer tag.
 */
package com.zalbetra.app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.widget.SquareImageView;

import java.util.List;

public class CaseCommentAdapter  extends CommentListAdapter{

	public CaseCommentAdapter(List<CommentData> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null, false);
			holder.siv_head = (SquareImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.text = (TextView) convertView.findViewById(R.id.comment_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // The avatar is loaded only when the avatar object exists and its URL is non-empty.
        // Otherwise icon_nulldata is set, which also replaces any avatar left on a recycled row.
        if(datas.get(position).getAvatar() != null && !TextUtils.isEmpty(datas.get(position).getAvatar().getUrl())) {
			holder.siv_head.setImageURI(Uri.parse(datas.get(position).getAvatar().getUrl()));
		} else {
            holder.siv_head.setImageResource(R.drawable.icon_nulldata);
		}

		holder.name.setText(datas.get(position).getNickname());
        holder.time.setText(datas.get(position).getCreated_at());
		holder.text.setText(datas.get(position).getContent());
		return convertView;
	}

	/**
	 * Separate from the parent's inner ViewHolder because this layout has different children. Rows
	 * made here store this type in their tag.
	 */
	class ViewHolder {
		SquareImageView siv_head;
		TextView name,time,text;
	}
	
	
	
}
