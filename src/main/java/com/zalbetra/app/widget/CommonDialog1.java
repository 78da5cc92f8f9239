package com.zalbetra.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.util.Helper;

/**
 * 提示对话框：内容、一个确定按钮和关闭按钮
 */
public class CommonDialog1 extends Dialog {
	private Context context = null;
	private View rootView = null;
	private TextView txvContent;
	private TextView btnCommit;
	private ImageView imvClose;
	private View.OnClickListener commitListener = null;
	private View.OnClickListener cancelListener = null;

	public CommonDialog1(Context context) {
		this(context, R.style.dialog_custom);
	}

	public CommonDialog1(Context context, int style) {
		super(context, style);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.view_dialog_common1_layout, null, false);
		txvContent = (TextView) rootView.findViewById(R.id.txv_dialog_content);
		btnCommit = (TextView) rootView.findViewById(R.id.btn_dialog1);
		imvClose = (ImageView) rootView.findViewById(R.id.imv_pop_close);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootView);
		int width = Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 100);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示提示消息
	 */
	public void showDialog(CharSequence content, String commit) {
		// 设置内容
		if (TextUtils.isEmpty(content)) {
			txvContent.setVisibility(View.GONE);
		} else {
			txvContent.setText(content);
			txvContent.setVisibility(View.VISIBLE);
		}
		// 设置确定按钮
		if (TextUtils.isEmpty(commit)) {
			btnCommit.setVisibility(View.GONE);
		} else {
			btnCommit.setVisibility(View.VISIBLE);
			btnCommit.setText(commit);
		}
		if (commitListener != null) {
			btnCommit.setOnClickListener(commitListener);
		}
		if (cancelListener != null) {
			imvClose.setOnClickListener(cancelListener);
		}
		this.show();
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
}
