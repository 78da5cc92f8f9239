/*
 * A LinearLayout whose content can be dragged or flung vertically by up to the anchor view's top
 * offset, with a StickyDrawerScroller doing the touch handling, flinging and bound callbacks. The
 * anchor comes from setAnchorView or, if that is null, from setAnchorViewId, and one of them must
 * be set before the layout is first sized. Once a measure pass sees a non-zero size, the layout
 * stores that size and the anchor's top as the scroll range. Later measures stretch the height by
 * that range, so content below the anchor can fill the view once it is scrolled up.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class StickyDrawerLinearLayout extends LinearLayout {

	private int mAnchorViewId; // should set one
	private View mAnchorView; // should set one

	protected StickyDrawerScroller mScroller;

	/**
	 * Null until the view has a real size; after that they freeze the measured size used by every
	 * later measure.
	 */
	private Integer mEWidth, mEHeight;

	public StickyDrawerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new StickyDrawerScroller(context);
	}

	public void setScrollStateListener(StickyDrawerScroller.ScrollerStateChange listener) {
		mScroller.setScrollStateChangeListener(listener);
	}
	public void setAnchorViewId(int viewId) {
		mAnchorViewId = viewId;
	}
	public void setAnchorView(View anchor) {
		mAnchorView = anchor;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Short-circuits, so the scroller sees an event only when LinearLayout's own handling
		// returns false.
		return super.onTouchEvent(event) || mScroller.onTouchEvent(this, event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Becomes true once the scroller accepts a vertical drag, which takes the remaining
		// gesture away from the children.
		return super.onInterceptTouchEvent(ev) || mScroller.onInterceptTouchEvent(this, ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mEWidth != null && mEHeight != null) {
			// once sized, grow the height by the anchor size so the content can be scrolled up
			super.onMeasure(MeasureSpec.makeMeasureSpec(mEWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mEHeight + mScroller.getAnchorSize().intValue(), MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// getWidth and getHeight stay 0 until a layout pass has run, so the capture happens on
			// a later measure, not the very first one.
			if (getWidth() > 0 && getHeight() > 0) {
				mEWidth = getWidth();
				mEHeight = getHeight();
				View aV = mAnchorView;
				if (aV == null) aV = findViewById(mAnchorViewId);
				// The anchor's top, relative to this layout, becomes the maximum scrollY.
				mScroller.setAnchorSize(aV.getTop());
			}
		}
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
		// View.scrollBy itself calls scrollTo, so bound checks still run through onScrollTo below.
		mScroller.onScrollBy(this, x, y);
	}
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		mScroller.onScrollTo(this, x, y);
	}
	@Override
	public void computeScroll() {
		// Called while drawing; advances any running fling.
		mScroller.computeScroll(this);
	}
}
