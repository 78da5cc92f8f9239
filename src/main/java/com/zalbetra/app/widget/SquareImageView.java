package com.zalbetra.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宽高相等的网络图片（头像）
 */
public class SquareImageView extends PicassorView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = getMeasuredWidth();
		setMeasuredDimension(size, size);
	}
}
