/*
 * Draws a transition between the current child and the incoming child. The incoming layer is
 * clipped by a path whose edge bends toward the touch height mDownY. Each clipped layer image and
 * shadow is rendered once into a bitmap cache for each scrolling layer, then drawn shifted by
 * mDeltaX. After a scroll ends on a changed page, computeScroll chains up to three bounce stages
 * through startBAnim. During those stages drawNextLayer draws the child directly under a curve
 * path driven by mScroller, and dragging is disabled. After the last stage it makes the scrolling
 * layer current, puts the left-behind child into the view pool and updates the index mapping.
 */
package com.quavivex.android.material.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quavivex.android.lereader.library.utils.DimensionUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

/**
 * 幕布效果
 *
 */
@SuppressLint("NewApi")
public class CurtainOverlayLayer extends OverlayLayer {
	/**
	 * Pixel width of the curved band at the edge of the incoming layer; it is also the base
	 * distance for the bounce animations.
	 */
	private int mBlendDistance;
	private Bitmap mCache, mShadowCache;
	private Path mPath;
	/**
	 * Layer key whose image each cache holds; null forces a rebuild on the next draw.
	 */
	private Integer mCacheLay, mShadowCacheLay;
	/**
	 * 0 means no bounce, 1 to 3 name the current bounce stage.
	 */
	private int mBAnim;
	
	public CurtainOverlayLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		mBlendDistance = DimensionUtil.dip2px(30.0f, context);
		mPath  = new Path();
		// Software layer so that clipPath takes effect on every draw here.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mCache != null) {
			mCache.recycle();
		}
		// Both caches are rebuilt at each size change; the shadow cache is made only when a shadow
		// drawable exists at that moment.
		mCache = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		if (mShadowCache != null) {
			mShadowCache.recycle();
		}
		if (mShadowDrawable != null) {
			mShadowCache = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebuilds the caches freed at detach when the view already has a size, since
		// onSizeChanged may not run again.
		if (mCache == null && getWidth() > 0 && getHeight() > 0) {
			onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mCache != null) {
			mCache.recycle();
			mCache = null;
		}
		if (mShadowCache != null) {
			mShadowCache.recycle();
			mShadowCache = null;
		}
		// Clearing the keys forces both caches to redraw after reattach.
		mCacheLay = null;
		mShadowCacheLay = null;
	}
	
	@Override
	protected void onComputerCurrLayRect(float direction) {
		// With width 1080, deltaX 300 and blend 90, a negative direction gives [690, 1080], a
		// positive one [0, 390], and 0 gives the whole width.
		int deltaX = Math.abs(Math.round(mDeltaX));
		int left, right;
		if (direction >= 0) {
			left = 0;
		} else {
			left = Math.max(getWidth() - deltaX - mBlendDistance, 0);
		}
		
		if (direction > 0) {
			right = deltaX + mBlendDistance;
		} else {
			right = getWidth(); 
		}
		mCurrLayRect.set(left, 0, 
				right, getHeight());
	}
	
	@Override
	protected void drawCurrentLayer(Canvas canvas, View child) {
		canvas.save();
		canvas.clipRect(mCurrLayRect);
		drawChild(canvas, child, getDrawingTime());
		canvas.restore();
	}
	
	/**
	 * Bends the edge from a fixed point to the control point (currX, mDownY), so the bulge depth
	 * follows the scroller; returns false when there is no direction.
	 */
	private boolean drawBAnimBound(Canvas canvas, View child) {
		if (mDirection > 0) {
			LogUtil.i(Tag, "mDeltaX:" + String.valueOf(mScroller.getCurrX()));
			mPath.reset();
			mPath.moveTo(0, 0);
			mPath.quadTo(mScroller.getCurrX(), mDownY, 0, getHeight());
			mPath.lineTo(getWidth(), getHeight());
			mPath.lineTo(getWidth(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, child, getDrawingTime());
			canvas.restore();
		} else if (mDirection < 0){
			mPath.reset();
			mPath.moveTo(0, 0);
			mPath.lineTo(0, getHeight());
			mPath.lineTo(getWidth(), getHeight());
			mPath.quadTo(getWidth() - mScroller.getCurrX(), mDownY, getWidth(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, child, getDrawingTime());
			canvas.restore();
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * Moves the edge endpoints with the scroller while the control point stays on the view edge.
	 */
	private boolean drawBAnimScroll(Canvas canvas, View child) {
		if (mDirection > 0) {
			LogUtil.i(Tag, "mDeltaX:" + String.valueOf(mScroller.getCurrX()));
			mPath.reset();
			mPath.moveTo(mScroller.getCurrX(), 0);
			mPath.quadTo(0, mDownY, mScroller.getCurrX(), getHeight());
			mPath.lineTo(getWidth(), getHeight());
			mPath.lineTo(getWidth(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, child, getDrawingTime());
			canvas.restore();
		} else if (mDirection < 0){
			mPath.reset();
			mPath.moveTo(0, 0);
			mPath.lineTo(0, getHeight());
			mPath.lineTo(getWidth() - mScroller.getCurrX(), getHeight());
			mPath.quadTo(getWidth(), mDownY, getWidth() - mScroller.getCurrX(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, child, getDrawingTime());
			canvas.restore();
		}else{
			return false;
		}
		return true;
	}
	
	@Override
	protected void drawNextLayer(Canvas canvas, View child, float direction) {
		// Stage 1 uses the moving-edge path and stages 2 and 3 the moving-bulge path; if either
		// draws, the cached bitmap is skipped.
		switch(mBAnim){
		case 0:
			break;
		case 1:
			if(drawBAnimScroll(canvas, child)){
				return;
				}
			break;
		case 2:
		case 3:
			if(drawBAnimBound(canvas, child)){
				return;
				}
			break;
		}
		// Redraws the cache only when the scrolling layer changed; with direction 0 it clears the
		// key and draws nothing.
		if (mCacheLay == null || mCacheLay != mScrollingLayer) {
			mCacheLay = mScrollingLayer;
			Canvas cacheCanvas = new Canvas(mCache);
			if (direction > 0) {
				mPath.reset();
				mPath.moveTo(mBlendDistance, 0);
				mPath.quadTo(0, mDownY, mBlendDistance, getHeight());
				mPath.lineTo(getWidth(), getHeight());
				mPath.lineTo(getWidth(), 0);
				mPath.close();
			} else if (direction < 0) {
				mPath.reset();
				mPath.moveTo(0, 0);
				mPath.lineTo(0, getHeight());
				mPath.lineTo(getWidth() - mBlendDistance, getHeight());
				mPath.quadTo(getWidth(), mDownY, getWidth() - mBlendDistance, 0);
				mPath.close();
			} else {
				mCacheLay = null;
				return;
			}
			// Cleared first so nothing from the previous layer survives outside the new path.
			mCache.eraseColor(Color.TRANSPARENT);
			cacheCanvas.clipPath(mPath);
			child.draw(cacheCanvas);
		}
		canvas.save();
		canvas.clipRect(mScrollLayRect);
		// The cached layer slides with the drag, limited to mScrollLayRect.
		canvas.translate(mDeltaX, 0);
		canvas.drawBitmap(mCache, 0, 0, null);
		canvas.restore();
	}
	
	@Override
	protected void drawShadow(Canvas canvas, float direction) {
		if (mShadowCacheLay == null || mShadowCacheLay != mScrollingLayer) {
			mShadowCacheLay = mScrollingLayer;
			Canvas cacheCanvas = new Canvas(mShadowCache);
			if (direction > 0) {
				mPath.reset();
				mPath.moveTo(mBlendDistance, 0);
				mPath.quadTo(0, mDownY, mBlendDistance, getHeight());
				mPath.lineTo(getWidth(), getHeight());
				mPath.lineTo(getWidth(), 0);
				mPath.close();
			} else if (direction < 0) {
				mPath.reset();
				mPath.moveTo(0, 0);
				mPath.lineTo(0, getHeight());
				mPath.lineTo(getWidth() - mBlendDistance, getHeight());
				mPath.quadTo(getWidth(), mDownY, getWidth() - mBlendDistance, 0);
				mPath.close();
			} else {
				mShadowCacheLay = null;
				return;
			}
			mShadowCache.eraseColor(Color.TRANSPARENT);
			cacheCanvas.clipPath(mPath);
			mShadowDrawable.draw(cacheCanvas);
		}
		
		// Offsets the shadow by mShadowOffset against the travel direction.
		float originX = mDeltaX;
		if (direction > 0) {
			originX -= mShadowOffset;
		} else if (direction < 0) {
			originX += mShadowOffset;
		}
		
		canvas.save();
		canvas.clipRect(mScrollLayRect);
		canvas.translate(originX, 0);
		canvas.drawBitmap(mShadowCache, 0, 0, null);
		canvas.restore();
	}
	
	@Override
	public void computeScroll() {
		if (mScrolling) {
			if (mScroller.computeScrollOffset()) {
				// During bounces mDeltaX stays fixed and only the curve paths read the scroller.
				if (mBAnim > 0) {
					postInvalidate();
					return;
				} else {
					mDeltaX = mScroller.getCurrX();
					if (Math.abs(mDeltaX) > 0) {
						postInvalidate();
						return;
					}
				}
			}
			// Stages run 1, 2, 3; the pre-increment starts the next one.
			if(mBAnim < 3 && mChanged != 0){
				LogUtil.i(Tag, " finish amim:" + String.valueOf(mBAnim));
				startBAnim(++mBAnim);
			}else{
				//the end of fling
				LogUtil.i(Tag, " finish last");
				if (mChanged != 0) {
					// Adding the item count keeps the modulo non-negative; with 5 items, current 0
					// and mChanged 1 this gives (0 - 1 + 5) % 5 = 4.
					final int last = (int) ((mCurrentSelected - mChanged + mAdapter.getItemCount()) % mAdapter.getItemCount());
					View recycleView = getChildAt(mMapping.get(last, -1));

					final View currentView = getChildAt(mMapping.get(mCurrentSelected, -1));
					final View nextView = getChildAt(mMapping.get(mScrollingLayer.intValue(), -1));
					int curr = mCurrentSelected;
					int scroll = mScrollingLayer;
					mCurrentSelected = mScrollingLayer;
					mScrollingLayer = null;
					
					// The left-behind view is hidden, unmapped and pooled, and the two remaining
					// keys are re-mapped to their actual child indices.
					if(recycleView != null){
						//从集合中剔除掉
						recycleView.setVisibility(View.GONE);
						mMapping.delete(last);
						mViewPool.add(recycleView);
						
						if (currentView != null) {
							mMapping.put(curr, indexOfChild(currentView));
						}
						if (nextView != null) {
							mMapping.put(scroll, indexOfChild(nextView));
						}
					}
					notifySelectedChanged(mCurrentSelected, mAdapter.getItemCount());
					onSelectedChanged(mCurrentSelected);
				}
				// Resets the scroll state whether or not the page changed.
				mChanged = 0;
				mBAnim = 0;
				mScrolling = false;
				postInvalidate();
			}
		}
	}
	
	@Override
	protected boolean enableDrag() {
		// Blocks dragging while a bounce stage runs.
		return mBAnim <= 0;
	}
    protected void startBAnim(int which){
		// Gives between 2/3 and 4/3 of the blend distance. With blend 90 and velocity 0.5: index =
		// 60 + min(45, 60) = 105, duration = 210, so stage 1 runs 105 to 0 in 200 ms, stage 2 runs
		// 0 to 105 in 200 ms, and stage 3 runs back in min(200, 420) = 200 ms.
		int index = (int) (mBlendDistance*2.0f/3.0f + Math.min(Math.abs(mVelocity)*mBlendDistance, mBlendDistance*2.0f/3.0f));
		int duration = (int)Math.abs(index/mVelocity);
		if(which == 1){
			mScroller.startScroll(index, 0, -index, 0, Math.min(200, duration));
		}else if(which == 2){
			mScroller.startScroll(0, 0, index, 0, Math.max(Math.min(200, duration), 130));
		}else if(which == 3){
			mScroller.startScroll(index, 0, -index, 0, Math.max(Math.min(200, duration*2), 130));
		}
		postInvalidate();
    }
}
