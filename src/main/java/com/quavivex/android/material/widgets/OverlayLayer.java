/*
 * Shows one adapter layer at a time and lets a horizontal drag pull in a neighboring layer,
 * wrapping from last to first. Layers are created lazily: onMeasure adds the first one, and when a
 * drag targets a layer that is not yet a child, onDraw posts mAddScrollLayer to create it, reusing
 * a pooled view. mMapping turns adapter positions into child indices. Touch handling,
 * computeScroll and drawing share mCurrentSelected, mScrollingLayer and mDeltaX. dispatchDraw is
 * emptied so that onDraw draws only the current and incoming layers, each clipped to its own
 * rectangle. When a settle animation ends on a new page, the layer on the far side is hidden and
 * pooled, and the listener is notified through a posted runnable.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.quavivex.android.lereader.library.utils.DimensionUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.LinkedList;

public class OverlayLayer extends FrameLayout {

	protected String Tag = OverlayLayer.class.getSimpleName();

	public interface ILayerChangedListener {
		public void onLayerSelected(int position, int total);
	}

	public interface IAdapter {
		public int getItemCount();

		public View onCreateLayer(ViewGroup parent, View recycler, int position);
	}

	protected IAdapter mAdapter;
	/**
	 * True once the first layer has been added as a child; setAdapter resets it so onMeasure
	 * builds again.
	 */
	protected boolean mHasCreateLayer;
	protected Rect mCurrLayRect = new Rect();
	protected Rect mScrollLayRect = new Rect();
	protected Drawable mShadowDrawable;
	protected int mShadowOffset;
	protected int mCurrentSelected = 0;
	/**
	 * Adapter position to child index; a missing key means that layer is not currently a child.
	 */
	protected SparseIntArray mMapping = new SparseIntArray();
	/**
	 * Adapter position of the layer being dragged in, or null when there is none.
	 */
	protected Integer mScrollingLayer;
	/**
	 * Recycled layers stay children but are GONE; they are handed to the adapter as the recycler
	 * argument.
	 */
	protected LinkedList<View> mViewPool = new LinkedList<View>();
	/**
	 * Keeps onDraw from posting mAddScrollLayer again while one is pending.
	 */
	protected boolean mGettingView;
	protected ILayerChangedListener mChangedListener;

	protected Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlot;
	private float mMaxVelocity;
	protected float mVelocity;
	protected boolean mScrolling;
	protected float mDownX;
	protected float mDownY;
	protected float mDeltaX;
	/**
	 * Sign of the drag when the target was chosen: +1 for a finger moving left (next layer), -1
	 * for moving right.
	 */
	protected float mDirection;
	/**
	 * Nonzero when the running settle ends on a new page; its sign is the step from the old page.
	 */
	protected float mChanged;

	public OverlayLayer(Context context) {
		super(context);
		init(context);
	}

	public OverlayLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		Tag = getClass().getSimpleName();

		ViewConfiguration conf = ViewConfiguration.get(context);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mTouchSlot = conf.getScaledTouchSlop();
		mMaxVelocity = conf.getScaledMaximumFlingVelocity();

		// ViewGroups skip onDraw by default; this is required because all drawing happens there.
		setWillNotDraw(false);

		mShadowOffset = DimensionUtil.dip2px(4, context);
	}

	/**
	 * Replacing an adapter after a layer exists drops all children, the mapping and the pool, and
	 * returns to position 0; the next measure creates the first layer from the new adapter.
	 */
	public void setAdapter(IAdapter adapter) {
		if (mAdapter != null && mHasCreateLayer) {
			removeAllViews();
			mMapping.clear();
			mViewPool.clear();
			mCurrentSelected = 0;
			mHasCreateLayer = false;
		}
		mAdapter = adapter;
		requestLayout();
	}

	public void setLayerChangedListener(ILayerChangedListener listener) {
		mChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mHasCreateLayer && mAdapter != null && mAdapter.getItemCount() > 0) {
			View view = mAdapter.onCreateLayer(this, null, mCurrentSelected);
			if (view != null) {
				// getChildCount() before addView is exactly the index the new child receives.
				mMapping.put(mCurrentSelected, getChildCount());
				addView(view);
				notifySelectedChanged(mCurrentSelected, mAdapter.getItemCount());
				mHasCreateLayer = true;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mShadowDrawable != null) {
			mShadowDrawable.setBounds(0, 0, getMeasuredWidth(),
					getMeasuredHeight());
		}
	}

	public void setShadowDrawable(Drawable shadow) {
		this.mShadowDrawable = shadow;
	}

	/**
	 * Posted, so the listener runs later on the UI thread rather than inside measure or
	 * computeScroll.
	 */
	protected void notifySelectedChanged(final int position, final int total) {
		if (mChangedListener != null) {
			post(new Runnable() {

				@Override
				public void run() {
					mChangedListener.onLayerSelected(position, total);
				}
			});
		}
	}

	/**
	 * Subclass hook, called after a page change has settled.
	 */
	protected void onSelectedChanged(int position) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no adapter or at most one item, drags are refused and events are not consumed.
		if (mAdapter == null || mAdapter.getItemCount() <= 1) {
			return false;
		}
		boolean handled = false;
		float deltaX;
		float xPos = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN is refused while a settle is still running, so the rest of that gesture is
			// not delivered here.
			handled = mScroller.isFinished();
			if (handled && enableDrag()) {
				mDownX = xPos;
				mDownY = event.getY();
				mDeltaX = 0;
				mScrolling = false;
				mChanged = 0;
				mScrollingLayer = null;
				mDirection = 0;
				mVelocity = 0;
				if (mVelocityTracker != null) {
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
				}
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
				// Units of 1 give pixels per millisecond, so the per-second maximum is divided by
				// 1000 to match.
				mVelocityTracker.computeCurrentVelocity(1, mMaxVelocity / 1000f);
				mVelocity = mVelocityTracker.getXVelocity();
				mVelocityTracker.clear();
				mVelocityTracker.recycle();

				mVelocityTracker = null;
				mScrolling = true;
				deltaX = xPos - mDownX;

				// A drag farther than a third of the width commits: with width 900, anything
				// beyond 300px slides the target fully in (to offset 0). Shorter drags slide it
				// back out to a full width. The duration is distance divided by speed, capped at
				// 200ms; zero speed gives infinity, which the cap turns into 200.
				if (Math.abs(deltaX) > getWidth() / 3) {
					mChanged = Math.signum(mDirection);
					int duration = (int) Math.abs((0 - mDeltaX) / mVelocity);
					duration = Math.min(duration, 200);
					mScroller.startScroll((int) mDeltaX, 0, (int) (0 - mDeltaX),
							0, duration);
					invalidate();
				} else if(Math.abs(deltaX) > 0){
					float newDeltaX = Math.signum(mDeltaX) * getWidth() - mDeltaX;
					int duration = (int) Math.abs(newDeltaX / mVelocity);
					duration = Math.min(duration, 200);
					mScroller.startScroll((int) mDeltaX, 0, (int) newDeltaX,
							0, duration);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = xPos - mDownX;
			if (mVelocityTracker == null) {
				break;
			}
			mVelocityTracker.addMovement(event);

			if (Math.abs(deltaX) >= mTouchSlot) {
				final float curDirection = -Math.signum(deltaX);
				// The target and mDirection are fixed once the drag first passes the slop; later
				// moves only recompute mDeltaX.
				if (mScrollingLayer == null
						|| mScrollingLayer == mCurrentSelected) {
					// Wraps around: with 5 items, current 0 and direction -1, (0 - 1 + 5) % 5 = 4.
					mScrollingLayer = (int) ((mCurrentSelected + curDirection
							+ mAdapter.getItemCount()) % mAdapter
							.getItemCount());
					mDirection = curDirection;
				}
				// The incoming layer's offset, e.g. width 1000 with a finger 300px left gives 1000
				// - 300 = 700, so it enters from the right.
				mDeltaX = getWidth() * curDirection + deltaX;
				invalidate();
			}
			break;
		}
		return handled;
	}

	/**
	 * Subclass hook; when false, DOWN is still consumed but no tracker is created, so moves and
	 * the release are ignored.
	 */
	protected boolean enableDrag() {
		return true;
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, its offset drives mDeltaX; the block below runs once, after the
		// settle finishes.
		if (mScroller.computeScrollOffset()) {
			mDeltaX = mScroller.getCurrX();
			postInvalidate();
		} else if (mScrolling) {
			mScrolling = false;
			if (mChanged != 0) {
				// The neighbor opposite the new page is released: with 5 items, current 2 and
				// mChanged 1, position 1 is recycled while 2 and 3 stay.
				int position = (int) ((mCurrentSelected - mChanged + mAdapter
						.getItemCount()) % mAdapter.getItemCount());
				// An absent mapping gives -1, for which getChildAt returns null.
				View recycleView = getChildAt(mMapping.get(position, -1));
				View currRecycle = getChildAt(mMapping.get(mCurrentSelected, -1));
				View scrRecycle = getChildAt(mMapping.get(mScrollingLayer, -1));
				int oCurrentSelected = mCurrentSelected;
				int oScrollingLayer = mScrollingLayer;
				mCurrentSelected = mScrollingLayer;
				mScrollingLayer = null;

				if (recycleView != null) {
					recycleView.setBackgroundResource(0);
					if (recycleView instanceof ImageView) {
						((ImageView) recycleView).setImageDrawable(null);
					}
					recycleView.setVisibility(GONE);
					mMapping.delete(position);
					mViewPool.add(recycleView);

					if(currRecycle != null){
						// The two layers still in use are re-mapped from their current child
						// indices.
						mMapping.put(oCurrentSelected, indexOfChild(currRecycle));
					}
					if(scrRecycle != null){
						mMapping.put(oScrollingLayer, indexOfChild(scrRecycle));
					}
				}

				mChanged = 0;
				notifySelectedChanged(mCurrentSelected, mAdapter.getItemCount());
				onSelectedChanged(mCurrentSelected);
			}
			postInvalidate();
		}
	}

	/**
	 * Builds the missing target layer outside of drawing. A fresh view with no parent is added; a
	 * pooled view is already a child and is only made visible. If there is no valid target or the
	 * adapter returns null, it clears the flag and requests a redraw.
	 */
	private Runnable mAddScrollLayer = new Runnable() {

		@Override
		public void run() {
			if (mScrollingLayer != null && mScrollingLayer != mCurrentSelected
					&& mAdapter != null
					&& mScrollingLayer < mAdapter.getItemCount()) {
				View view = mAdapter.onCreateLayer(OverlayLayer.this,
						getAvailableView(), mScrollingLayer);
				if (view != null) {
					if(view.getParent() == null){
						view.destroyDrawingCache();
						view.setDrawingCacheEnabled(false);
						addView(view);
					}
					view.setVisibility(VISIBLE);
					mMapping.put(mScrollingLayer, indexOfChild(view));
					mGettingView = false;
					return;
				}
			}
			mGettingView = false;
			postInvalidate();
		}
	};

	private View getAvailableView() {
		return mViewPool.poll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending layer creation and resets the flag so a later draw can post it again;
		// the pool list is emptied.
		removeCallbacks(mAddScrollLayer);
		mGettingView = false;
		if (mShadowDrawable != null) {
			mShadowDrawable.setCallback(null);
		}
		mViewPool.clear();
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn manually in onDraw.
	}

	@Override
	protected void onDraw(Canvas canvas) {
		LogUtil.i(Tag, "child count:" + getChildCount());
		// Until the first layer exists, children are drawn the normal way.
		if (!mHasCreateLayer) {
			super.dispatchDraw(canvas);
			return;
		}
		// SparseIntArray.get without a default returns 0 for a missing key.
		View currLayer = getChildAt(mMapping.get(mCurrentSelected));
		View scrollLayer = null;
		float direction = Math.signum(mDeltaX);
		if (mScrollingLayer != null && mScrollingLayer != mCurrentSelected) {
			int index = mMapping.get(mScrollingLayer, -1);
			scrollLayer = getChildAt(index);
			// The target is not a child yet, so this frame shows only the current layer and
			// creation is posted once.
			if (scrollLayer == null) {
				if (currLayer != null) {
					onComputerCurrLayRect(direction);
					drawChild(canvas, currLayer, getDrawingTime());
				}
				if (!mGettingView) {
					mGettingView = true;
					post(mAddScrollLayer);
				}
				return;
			}

		}

		if (currLayer != null) {
			onComputerCurrLayRect(direction);
			drawCurrentLayer(canvas, currLayer);
		}
		if (scrollLayer != null) {
			onComputerScrollLayRect(direction);
			if (mShadowDrawable != null) {
				drawShadow(canvas,direction);
			}
			drawNextLayer(canvas, scrollLayer, Math.signum(mDeltaX));
		}
	}

	/**
	 * The part of the current layer left uncovered: width 1000 with offset 700 gives 0..700,
	 * offset -700 gives 300..1000, and offset 0 gives the full width.
	 */
	protected void onComputerCurrLayRect(float direction) {
		int w = Math.abs(Math.round(mDeltaX));
		int left = direction >= 0 ? 0 : getWidth() - w;
		int right = direction > 0 ?  w : getWidth();
		mCurrLayRect.set(left, 0, right, getHeight());
	}
	
	/**
	 * The incoming layer's area: offset 700 gives 700..1000, offset -700 gives 0..300. The
	 * translate in drawNextLayer shifts content so its near edge lines up there.
	 */
	protected void onComputerScrollLayRect(float direction) {
		int w = Math.abs(Math.round(mDeltaX));
		int left = direction > 0 ? w : 0;
		int right = direction >= 0 ? getWidth() : getWidth() - w;
		mScrollLayRect.set(left, 0, right, getHeight());
	}

	/**
	 * The full-size shadow is shifted to the incoming edge, then mShadowOffset further over the
	 * current layer; the incoming layer drawn afterwards covers all of it except that strip.
	 */
	protected void drawShadow(Canvas canvas,float direction) {
		canvas.save();
		float x = mDeltaX;
		if(direction > 0){
			x -= mShadowOffset;
		}else if(direction < 0){
			x += mShadowOffset;
		}
		canvas.translate(x, 0);
		mShadowDrawable.draw(canvas);
		canvas.restore();
	}

	protected void drawNextLayer(Canvas canvas, View layer, float direction) {
		canvas.save();
		canvas.clipRect(mScrollLayRect);
		canvas.translate(mDeltaX, 0);
		drawChild(canvas, layer, getDrawingTime());
		canvas.restore();
	}

	protected void drawCurrentLayer(Canvas canvas, View layer) {
		canvas.save();
		canvas.clipRect(mCurrLayRect);
		drawChild(canvas, layer, getDrawingTime());
		canvas.restore();
	}

}
