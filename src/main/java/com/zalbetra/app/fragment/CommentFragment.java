/*
 * Fetches the comments for the "operation_id" given in the fragment arguments, sending the
 * logged-in account's user token. On success it rebuilds comment_lay with one inflated
 * item_comment row per comment. Rows are removed before adding, so calling sendCommentRequest
 * again replaces the shown comments rather than appending.
 */
package com.zalbetra.app.fragment;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.CommentBean;
import com.zalbetra.app.request.TeethCommentListRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.ArrayList;

public class CommentFragment extends BaseFragment implements IProcessCallback {

	private LinearLayout comment_lay;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_comment;
	}

	@Override
	protected void initView() {
		comment_lay = (LinearLayout) rootView.findViewById(R.id.comment_lay);
	}

	@Override
	protected void initData() {
		sendCommentRequest();
	}

	public void sendCommentRequest() {
		Class<TeethCommentListRequest> c = TeethCommentListRequest.class;
		String[] parms = new String[] { "user_token", "operation_id" };

		// Needs a logged-in account, for the token, and an "operation_id" argument.
		String[] values = new String[] {
				MyApplication.getInstance().getmAccount().getData()
						.getUser_token(),
				getArguments().getString("operation_id") };
		sendRequest(this, c, parms, values, true);
	}

	@Override
	public void processSuccess(Uri uri, Object o) {
		mLoadingDialog.dismiss();
		// The reply is used without a uri or status check. Its data is cast directly to a list of
		// CommentBean.
		TeethCommentListRequest request = (TeethCommentListRequest) o;
		// Clearing first keeps repeated successful loads from duplicating rows.
		comment_lay.removeAllViews();
		ArrayList<CommentBean> list = (ArrayList<CommentBean>) request.getData();
		for (CommentBean commentBean : list) {
			// Inflated with no parent. The row is attached afterwards by comment_lay.addView.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment,
					null);
			PicassorView head_picasso = (PicassorView) view.findViewById(R.id.avatar);
			// Avatar URL is the file endpoint plus the comment's avatar id plus a 60 by 60 size
			// suffix.
			head_picasso.setImagePath("https://files.example/api/file?id="
					+ commentBean.getAvatar_id()
					+ Helper.getOssEndText(60, 60));
			((TextView) view.findViewById(R.id.user_name)).setText(commentBean.getNickname());
			((TextView) view.findViewById(R.id.comment_time)).setText(commentBean.getCreated_at());
			((TextView) view.findViewById(R.id.comment_text)).setText(commentBean.getContent());
			comment_lay.addView(view);
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		Helper.showRequestFail();
	}
}
