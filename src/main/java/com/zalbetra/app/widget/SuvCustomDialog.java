package com.zalbetra.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbetra.app.R;

/**
 * 以布局自定义内容的对话框
 */
public class SuvCustomDialog extends Dialog {

	private View rootView;

	/**
	 * 对话框中控件的点击监听
	 */
	public interface OnDialogListener {
		void dialogClick(View view);
	}

	public SuvCustomDialog(Context context, int layoutId) {
		super(context, R.style.dialog_custom);
		rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
		setContentView(rootView);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置布局中某个控件的点击监听
	 */
	public void setOnDiaLogListener(int viewId, final OnDialogListener listener) {
		View view = rootView.findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.dialogClick(v);
					}
				}
			});
		}
	}

	/**
	 * 设置布局中某个TextView的文字
	 */
	public void setText(int viewId, CharSequence text) {
		View view = rootView.findViewById(viewId);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	public void showDialog() {
		show();
	}
}
