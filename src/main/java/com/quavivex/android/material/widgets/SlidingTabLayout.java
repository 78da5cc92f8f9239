package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：每页一个标签，选中标签下画指示条，点击标签翻页，翻页时标签栏跟随滚动
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/** 自定义标签View，返回null时用默认的TextView */
	public interface TabInfateListener {
		View onGetTabView(ViewGroup parent, int position);
	}

	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int TAB_VIEW_PADDING_DIPS = 16;
	private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

	private int mTitleOffset;
	protected ViewPager mViewPager;
	protected TabInfateListener mTabInfateListener;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	protected final SlidingTabStrip mTabStrip;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
		mTabStrip = new SlidingTabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** ViewPager的翻页监听（本控件已占用ViewPager的监听，经此转发） */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	protected TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	protected void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			if (mTabInfateListener != null) {
				tabView = mTabInfateListener.onGetTabView(mTabStrip, i);
			}
			if (tabView == null) {
				tabView = createDefaultTabView(getContext());
			}
			if (tabView instanceof TextView) {
				((TextView) tabView).setText(adapter.getPageTitle(i));
			}
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tabView);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mViewPager != null) {
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int position, int positionOffset) {
		View selectedChild = mTabStrip.getTabView(position);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + positionOffset;
			if (position > 0 || positionOffset > 0) {
				targetScrollX -= mTitleOffset;
			}
			scrollTo(targetScrollX, 0);
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mTabStrip.onViewPagerPageChanged(position, positionOffset);
			View selectedTitle = mTabStrip.getTabView(position);
			int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
			scrollToTab(position, extraOffset);
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}
	}

	/**
	 * 标签的容器，画选中指示条。
	 * setTabMaping()给出子View序号到页序号的对应（-1表示不对应页的标签），未设置时一一对应。
	 */
	static class SlidingTabStrip extends LinearLayout {
		private static final int INDICATOR_THICKNESS_DIPS = 3;
		private final int mIndicatorThickness;
		final Paint mIndicatorPaint = new Paint();
		private SparseArray<Integer> mTabMaping;
		private boolean mShareSpace;
		private int mSelectedPosition;
		private float mSelectionOffset;

		SlidingTabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			mIndicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
			mIndicatorPaint.setColor(0xFF33B5E5);
		}

		void setTabMaping(SparseArray<Integer> maping) {
			mTabMaping = maping;
		}

		/** 标签平分宽度 */
		void tabShareHorizontalSpace(boolean share) {
			mShareSpace = share;
			for (int i = 0; i < getChildCount(); i++) {
				applyShare(getChildAt(i));
			}
			requestLayout();
		}

		private void applyShare(View child) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.width = mShareSpace ? 0 : LayoutParams.WRAP_CONTENT;
			lp.weight = mShareSpace ? 1 : 0;
		}

		@Override
		public void addView(View child, int index, ViewGroup.LayoutParams params) {
			super.addView(child, index, params);
			applyShare(child);
		}

		/** 页序号对应的标签View */
		View getTabView(int position) {
			if (mTabMaping == null) {
				return getChildAt(position);
			}
			for (int i = 0; i < getChildCount(); i++) {
				Integer page = mTabMaping.get(i);
				if (page != null && page == position) {
					return getChildAt(i);
				}
			}
			return null;
		}

		void onViewPagerPageChanged(int position, float positionOffset) {
			mSelectedPosition = position;
			mSelectionOffset = positionOffset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			View selected = getTabView(mSelectedPosition);
			if (selected != null) {
				int left = selected.getLeft();
				int right = selected.getRight();
				View next = getTabView(mSelectedPosition + 1);
				if (mSelectionOffset > 0f && next != null) {
					left = (int) (mSelectionOffset * next.getLeft() + (1.0f - mSelectionOffset) * left);
					right = (int) (mSelectionOffset * next.getRight() + (1.0f - mSelectionOffset) * right);
				}
				canvas.drawRect(left, getHeight() - mIndicatorThickness, right, getHeight(), mIndicatorPaint);
			}
		}
	}
}
