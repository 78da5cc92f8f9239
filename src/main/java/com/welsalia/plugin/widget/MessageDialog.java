package com.welsalia.plugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、信息、确定按钮，宽度由调用者给出
 */
public class MessageDialog extends Dialog {

	private int width;
	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;

	public MessageDialog(Context context, int width) {
		super(context);
		this.width = width;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layout.setPadding(20, 20, 20, 20);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.parseColor("#4EC7F3"));
		layout.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextSize(16);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, 20, 0, 20);
		messageView.setTextColor(Color.parseColor("#ff50494a"));
		layout.addView(messageView);

		confirmButton = new Button(context);
		confirmButton.setVisibility(View.GONE);
		layout.addView(confirmButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setConfirmButton(String text, View.OnClickListener listener) {
		confirmButton.setText(text);
		confirmButton.setOnClickListener(listener);
		confirmButton.setVisibility(View.VISIBLE);
	}
}
