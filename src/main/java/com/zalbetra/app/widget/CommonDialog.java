package com.zalbetra.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.util.Helper;

/**
 * 自定义按钮对话框：标题、内容、确定、取消
 */
public class CommonDialog extends Dialog {
	private Context context = null;
	private View rootView = null;
	private TextView txvTitle;
	private TextView txvContent;
	private TextView btnCommit;
	private TextView btnCancel;
	private View.OnClickListener commitListener = null;
	private View.OnClickListener cancelListener = null;

	private int width = -1;
	private int height = -1;

	public CommonDialog(Context context) {
		this(context, R.style.dialog_custom);
	}

	public CommonDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.view_dialog_common_layout, null, false);
		txvTitle = (TextView) rootView.findViewById(R.id.txv_dialog_title);
		txvContent = (TextView) rootView.findViewById(R.id.txv_dialog_content);
		btnCommit = (TextView) rootView.findViewById(R.id.tv_commit);
		btnCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootView);
		reSizeDialog();
	}

	/**
	 * 显示对话框
	 */
	public void showDialog(String title, String content, String commit, String cancel) {
		setText(txvTitle, title);
		setText(txvContent, content);
		setText(btnCommit, commit);
		setText(btnCancel, cancel);
		if (commitListener != null) {
			btnCommit.setOnClickListener(commitListener);
		}
		if (cancelListener != null) {
			btnCancel.setOnClickListener(cancelListener);
		}
		this.show();
	}

	private void setText(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 增加确定监听器
	 */
	public void addCommitListener(View.OnClickListener listener) {
		this.commitListener = listener;
	}

	/**
	 * 增加取消监听器
	 */
	public void addCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * 设置自定义尺寸
	 */
	public void setCommonSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * 重新设置尺寸
	 */
	private void reSizeDialog() {
		int width = this.width == -1 ? Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 100) : this.width;
		int height = this.height == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : this.height;
		rootView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}
}
