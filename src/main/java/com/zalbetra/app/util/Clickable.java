package com.zalbetra.app.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字（测试结果中突出显示的数字、正确答案）
 */
public class Clickable extends ClickableSpan implements View.OnClickListener {

	private final View.OnClickListener mListener;

	public Clickable(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClick(v);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#ff5b45"));
		ds.setUnderlineText(false);
	}
}
