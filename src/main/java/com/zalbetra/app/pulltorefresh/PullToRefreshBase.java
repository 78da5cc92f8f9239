package com.zalbetra.app.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类：头部、可刷新的View、尾部竖直排列，
 * 在可刷新View的顶部下拉或底部上拉超过一定距离后松手即触发刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新方式 */
	public static enum Mode {
		/** 不能刷新 */
		DISABLED,
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 下拉、上拉都可以 */
		BOTH,
		/** 不能手动拉 */
		MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 分别监听下拉、上拉 */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动距离与手指移动距离之比 */
	private static final float FRICTION = 2.0f;

	private Mode mMode = Mode.PULL_FROM_START;
	private T mRefreshableView;
	private TextView mHeaderView;
	private TextView mFooterView;
	private int mLoadingSize;
	private int mTouchSlop;

	private boolean mIsBeingDragged = false;
	private boolean mRefreshing = false;
	/** 当前的拉动方向：true下拉，false上拉 */
	private boolean mPullFromStart = true;
	private float mInitialMotionY, mLastMotionY;

	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

		mHeaderView = createLoadingView(context);
		mFooterView = createLoadingView(context);
		mRefreshableView = createRefreshableView(context, attrs);

		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		// 头部、尾部平时在可见区域之外
		setPadding(0, -mLoadingSize, 0, -mLoadingSize);
	}

	private TextView createLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFF999999);
		view.setVisibility(View.INVISIBLE);
		return view;
	}

	/** 创建可刷新的View */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的View是否已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新的View是否已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * 刷新结束
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mIsBeingDragged = false;
		mHeaderView.setVisibility(View.INVISIBLE);
		mFooterView.setVisibility(View.INVISIBLE);
		scrollTo(0, 0);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = mLastMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				return true;
			}
			final float diff = event.getY() - mLastMotionY;
			if (Math.abs(diff) > mTouchSlop) {
				if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					mLastMotionY = event.getY();
					mIsBeingDragged = true;
					mPullFromStart = true;
				} else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					mLastMotionY = event.getY();
					mIsBeingDragged = true;
					mPullFromStart = false;
				}
			}
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (mRefreshing) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = mLastMotionY = event.getY();
			return mMode.permitsPullFromStart() && isReadyForPullStart() || mMode.permitsPullFromEnd() && isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (Math.abs(getScrollY()) >= mLoadingSize) {
					startRefreshing();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private boolean isPullToRefreshEnabled() {
		return mMode.permitsPullFromStart() || mMode.permitsPullFromEnd();
	}

	/** 跟随手指移动头部或尾部 */
	private void pullEvent() {
		int value;
		if (mPullFromStart) {
			value = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			mHeaderView.setVisibility(View.VISIBLE);
			mHeaderView.setText(-value >= mLoadingSize ? "松开刷新" : "下拉刷新");
		} else {
			value = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setText(value >= mLoadingSize ? "松开加载更多" : "上拉加载更多");
		}
		scrollTo(0, value);
	}

	private void startRefreshing() {
		mRefreshing = true;
		if (mPullFromStart) {
			mHeaderView.setVisibility(View.VISIBLE);
			mHeaderView.setText("正在刷新...");
			scrollTo(0, -mLoadingSize);
		} else {
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setText("正在加载...");
			scrollTo(0, mLoadingSize);
		}
		if (mOnRefreshListener2 != null) {
			if (mPullFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
