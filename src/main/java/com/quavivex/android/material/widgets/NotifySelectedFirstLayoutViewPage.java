package com.quavivex.android.material.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 第一次布局完成时，向OnPageChangeListener通知一次当前页的onPageSelected()
 * （ViewPager本身只在翻页时通知，初始页不通知）
 */
public class NotifySelectedFirstLayoutViewPage extends ViewPager {

	private OnPageChangeListener mPageChangeListener;
	private boolean mNotified;

	public NotifySelectedFirstLayoutViewPage(Context context) {
		super(context);
	}

	public NotifySelectedFirstLayoutViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mPageChangeListener = listener;
		super.setOnPageChangeListener(listener);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mNotified && getAdapter() != null && getAdapter().getCount() > 0) {
			mNotified = true;
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageSelected(getCurrentItem());
			}
		}
	}
}
