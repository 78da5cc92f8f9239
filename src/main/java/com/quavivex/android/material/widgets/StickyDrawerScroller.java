/*
 * Tracks vertical drags on a container view, scrolls it within [0, anchor size], flings on release
 * with an OverScroller, and posts callbacks when the position reaches or leaves either bound. The
 * container forwards onInterceptTouchEvent and onTouchEvent, which share the down point, last
 * point, velocity tracker and mScrolling flag. It also forwards computeScroll during drawing and
 * scrollTo afterwards. setAnchorSize must be called before drags are handled, because onTouchEvent
 * unboxes mAnchorSize without a null check.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

public class StickyDrawerScroller extends GestureDetector.SimpleOnGestureListener {

	public static interface ScrollerStateChange {// 滑动事件监听器
		void onReachBound();// 到达顶部
		void onReachAnchorEdge();// 到达底部
		void onLeaveBound();// 顶部状态被踢开
	}
	public enum Type {
		VERTICAL_TOP // 顶部卷顶
	}

	/**
	 * Stays null until the container is sized; while it is null, onInterceptTouchEvent never
	 * starts a drag.
	 */
	private Integer mAnchorSize = null; // mask size

	private Type mType;
	private boolean mEnable = true;

	private static final String Tag = StickyDrawerScroller.class.getSimpleName();

	private OverScroller mScroller;

	private float mDownX;
	private float mDownY;
	/**
	 * Platform touch slop, in pixels.
	 */
	private float mTouchSlot;

	private float mLastX;
	private float mLastY;

	private VelocityTracker mVelocityTracker;
	private int mMaximumVelocity, mMinimumVelocity;

	private boolean mScrolling;

	private ScrollerStateChange mListener;
	/**
	 * Set when a bound callback is posted and cleared only when scrollY is strictly between the
	 * bounds, so each reach and leave callback fires once per crossing.
	 */
	private boolean mNotifyOverScroll; // 是否通知了过滚动[顶部和底部]事件

	public StickyDrawerScroller(Context con) {
		mScroller = new OverScroller(con);
		// A null container skips the scroll reset that setType otherwise does.
		setType(null, Type.VERTICAL_TOP);

		mTouchSlot = ViewConfiguration.get(con).getScaledTouchSlop();

		// One tracker is reused for the lifetime of this object and cleared at the start and end
		// of each gesture.
		mVelocityTracker = VelocityTracker.obtain();
		mMaximumVelocity = ViewConfiguration.get(con).getScaledMaximumFlingVelocity();
		mMinimumVelocity = ViewConfiguration.get(con).getScaledMinimumFlingVelocity();
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}
	public void setScrollStateChangeListener(ScrollerStateChange listener) {
		mListener = listener;
	}

	public void setType(View container, Type type) {
		if (container != null) container.scrollTo(0, 0);
		mType = type;
	}
	public Type getType() {
		return mType;
	}
	public void setAnchorSize(int size) {
		mAnchorSize = size;
	}
	public Integer getAnchorSize() {
		return mAnchorSize;
	}

	public boolean onInterceptTouchEvent(View container, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling, so the finger catches the content where it is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mVelocityTracker.clear();
			mVelocityTracker.addMovement(event);

			mDownY = event.getY();
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			mVelocityTracker.addMovement(event);

			if (!mScrolling && mAnchorSize != null) {
				float deltaY = event.getY() - mDownY;
				float deltaX = event.getX() - mDownX;
				if (checkScrollDirection(deltaX, deltaY)) {
					int st = container.getScrollY();
					// Starts a drag only if the content can move that way. At scrollY 0, a finger
					// moving down 20px gives deltaY 20 and is refused, so the children keep the
					// gesture. At the anchor size, only a downward finger is accepted.
					mScrolling =
							mType == Type.VERTICAL_TOP && (st > 0 || !(deltaY >= 0))
							&& (st < mAnchorSize.intValue() || !(deltaY <= 0));
				}

				// Starting from the current point rather than the down point avoids a jump equal
				// to the slop already travelled.
				if (mScrolling) {
					mLastX = event.getX();
					mLastY = event.getY();
				}
			}
			break;
		default:
			break;
		}

		// setEnable(false) stops interception while drag tracking still runs.
		return mScrolling && mEnable;
	}

	private boolean checkScrollDirection(float deltaX, float deltaY) {
		// With a slop of 8, dx 5 and dy 12 passes, while dx 15 and dy 12 fails because the move is
		// mostly horizontal.
		return mType == Type.VERTICAL_TOP && Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > mTouchSlot;
	}

	private boolean onScroll(View container, float distanceX, float distanceY) {
		if (mType == Type.VERTICAL_TOP) {
			// Negated so that a finger moving up 10px raises scrollY by 10.
			scrollY(container, -distanceY);
		}
		return false;
	}

	private void scrollY(View container, float distance) {
		// clamp the scroll position to [0, anchor size]
		if (container.getScrollY() + distance <= 0) {
			distance = 0 - container.getScrollY();
		} else if (container.getScrollY() + distance >= mAnchorSize.intValue()) {
			// With an anchor size of 300 and scrollY 290, a distance of 25 becomes 10, landing
			// exactly on 300.
			distance = mAnchorSize.intValue() - container.getScrollY();
		}

		// The int cast truncates, so a 0.6px step moves nothing, and mLast has already advanced
		// past it.
		container.scrollBy(0, (int) distance);
	}

	/**
	 * Always returns false; scrolling is applied as a side effect of move events.
	 */
	public boolean onTouchEvent(final View container, MotionEvent event) {
		int action = event.getAction();
		mVelocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {

				// Velocity is in pixels per second, capped at the platform maximum.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityY = (int) mVelocityTracker.getYVelocity();

				if ((Math.abs(velocityY) > mMinimumVelocity)) {
					if (mType == Type.VERTICAL_TOP) {
						// Negating the velocity matches the finger direction, and the fling range
						// limits y to [0, anchor size]. The invalidate leads to computeScroll,
						// which moves the container.
						mScroller.fling(0, container.getScrollY(), 0, -velocityY, 0, 0, 0, mAnchorSize.intValue());
						container.invalidate();
					}
				}

			}
			mVelocityTracker.clear();
			// Reset so the next gesture has to pass the direction check again.
			mScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Repeats the intercept decision for moves this view receives directly, for example
			// when no child took the down event.
			if (!mScrolling) {
				if (checkScrollDirection(event.getX() - mDownX, event.getY() - mDownY)) {
					int st = container.getScrollY();
					mScrolling =
							mType == Type.VERTICAL_TOP && (st > 0 || !(event.getY() - mDownY >= 0))
							&& (st < mAnchorSize.intValue() || !(event.getY() - mDownY <= 0));
				}

				if (mScrolling) {
					mLastX = event.getX();
					mLastY = event.getY();
				}
			}
			if (mScrolling) {
				float distanceY = event.getY() - mLastY;
				float distanceX = event.getX() - mLastX;
				onScroll(container, distanceX, distanceY);
			}
			// Updated on every move, so each scroll step uses only the change since the last
			// event.
			mLastX = event.getX();
			mLastY = event.getY();

			break;
		default:
			break;
		}
		return false;
	}

	public void onScrollBy(View v, int x, int y) {
	}
	/**
	 * post delays the callback until after the current scroll handling returns.
	 */
	public void onScrollTo(View v, int x, int y) {
		if (!mNotifyOverScroll && mListener != null) {
			if (mType == Type.VERTICAL_TOP) {
				if (v.getScrollY() <= 0) {
					mNotifyOverScroll = true;
					v.post(new Runnable() {
						public void run() {
							mListener.onReachBound();
						}
					});
				} else if (v.getScrollY() >= mAnchorSize) {
					mNotifyOverScroll = true;
					v.post(new Runnable() {
						@Override
						public void run() {
							mListener.onReachAnchorEdge();
						}
					});
				}
			}
		} else if (mNotifyOverScroll && mListener != null && v.getScrollY() > 0 && v.getScrollY() < mAnchorSize) {
			mNotifyOverScroll = false;
			v.post(new Runnable() {
				@Override
				public void run() {
					mListener.onLeaveBound();
				}
			});
		}
	}

	public void computeScroll(View container) {
		// Returns true while the fling is running. The container's scrollTo sends each step back
		// through onScrollTo, so bound callbacks also fire during flings.
		if (mScroller.computeScrollOffset()) {
			container.scrollTo(0, mScroller.getCurrY());
			container.invalidate();
		}
	}
}
