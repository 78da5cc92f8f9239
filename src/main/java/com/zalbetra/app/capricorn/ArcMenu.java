package com.zalbetra.app.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 弧形菜单：菜单项按各自的布局参数摆放，点击时交给各自的监听
 */
public class ArcMenu extends FrameLayout {

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addItem(View item, OnClickListener listener) {
		addView(item);
		item.setOnClickListener(listener);
	}
}
