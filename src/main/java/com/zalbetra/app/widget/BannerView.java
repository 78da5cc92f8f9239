package com.zalbetra.app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetra.app.R;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.bean.BannerData;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：图片翻页、底部圆点指示、自动播放，点击打开轮播图的链接
 */
public class BannerView extends FrameLayout {

	/** 自动播放间隔 */
	private static final long INTERVAL = 3000;

	private ViewPager mViewPager;
	private LinearLayout mIndicator;
	private List<BannerData> mList = new ArrayList<BannerData>();
	private boolean isLoop;
	private boolean isAutoPlay;
	private boolean allowClicked;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (mList.size() > 1) {
				int next = mViewPager.getCurrentItem() + 1;
				if (next >= mAdapter.getCount()) {
					next = 0;
				}
				mViewPager.setCurrentItem(next);
				mHandler.postDelayed(this, INTERVAL);
			}
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		mIndicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = Helper.convertDipToPx(context, 8);
		addView(mIndicator, lp);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
	}

	/** 是否允许点击打开链接 */
	public void setAllowClicked(boolean allowClicked) {
		this.allowClicked = allowClicked;
	}

	public void init(List<BannerData> list, boolean isLoop) {
		init(list, isLoop, false);
	}

	/**
	 * 设置轮播图
	 *
	 * @param list 轮播图，null时清空
	 * @param isLoop 是否循环翻页
	 * @param isAutoPlay 是否自动播放
	 */
	public void init(List<BannerData> list, boolean isLoop, boolean isAutoPlay) {
		mHandler.removeCallbacks(mPlayRunnable);
		this.isLoop = isLoop;
		this.isAutoPlay = isAutoPlay;
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
		mIndicator.removeAllViews();
		int size = Helper.convertDipToPx(getContext(), 6);
		for (int i = 0; mList.size() > 1 && i < mList.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			mIndicator.addView(dot, lp);
		}
		int start = 0;
		if (isLoop && mList.size() > 1) {
			// 从中间开始，左右都能翻
			start = mAdapter.getCount() / 2 - (mAdapter.getCount() / 2) % mList.size();
		}
		mViewPager.setCurrentItem(start);
		selectIndicator(start);
		if (isAutoPlay && mList.size() > 1) {
			mHandler.postDelayed(mPlayRunnable, INTERVAL);
		}
	}

	private void selectIndicator(int position) {
		if (mList.isEmpty()) {
			return;
		}
		int index = position % mList.size();
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			mIndicator.getChildAt(i).setBackgroundColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mPlayRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoPlay && mList.size() > 1) {
			mHandler.removeCallbacks(mPlayRunnable);
			mHandler.postDelayed(mPlayRunnable, INTERVAL);
		}
	}

	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			if (isLoop && mList.size() > 1) {
				return mList.size() * 1000;
			}
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final BannerData data = mList.get(position % mList.size());
			PicassorView imageView = new PicassorView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPlaceHodler(R.drawable.null_data_newimg);
			if (data.getPicture() != null) {
				imageView.setImagePath(data.getPicture().getUrl());
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (allowClicked && !TextUtils.isEmpty(data.getLink())) {
						Intent it = new Intent(v.getContext(), WebCommonActivity.class);
						it.putExtra("url", data.getLink());
						it.putExtra("title", data.getTitle());
						v.getContext().startActivity(it);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};
}
