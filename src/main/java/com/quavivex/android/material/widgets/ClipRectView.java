/*
 * Draws a dashed rectangle inside the view and lets the user resize it by dragging any of its four
 * corners. A touch down picks a corner with getHitCorner, which tests squares built by getCorner
 * around each corner. Each later move feeds its offset into freshClipRect, which keeps a minimum
 * size and clamps the rectangle to the view, and then the view redraws. onDraw strokes the
 * rectangle and draws one indicator drawable four times, mirrored to fit each corner. Every
 * measure pass resets the rectangle to the full view inset by half the indicator size, which
 * discards any dragged size.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quavivex.android.lereader.library.utils.DimensionUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

/**
 * 可拖动四个拐角调整大小的剪切区域视图
 */
public class ClipRectView extends View {
	/**
	 * Static, so every construction overwrites it with the class name of the most recently built
	 * instance, shared by all instances.
	 */
	protected static String Tag = ClipRectView.class.getSimpleName();
	
	/**
	 * Pixel side of the square hit area at each corner and the minimum width and height of the
	 * rectangle; half of it is the inset from the view edges.
	 */
	private int mCornerIndicatorSize;						//拐角指示器的大小
	private Drawable mCornerIndicator;						//拐角指示器
	private RectF mClipRect = new RectF();					//剪切区域
	/**
	 * Holds a corner constant, or -1 when the touch down missed every corner.
	 */
	private int mClickCorner;								//接触的拐角
	private Paint mPaint = new Paint();						//画笔
	/**
	 * Start point of the current move offset; it only advances when a move passes the threshold,
	 * so small moves add up until one is applied.
	 */
	private PointF mLastPoint = new PointF();
	private PointF mDeltaPoint = new PointF();
	
	/**
	 * getHitCorner and getCorner use these values as raw 0 to 3.
	 */
	private static final int LEFT_TOP = 0;
	private static final int RIGHT_TOP = 1;
	private static final int LEFT_BOTTOM = 2;
	private static final int RIGHT_BOTTOM = 3;
	private static final int WITHOUT_CORNER = -1;
		
	public ClipRectView(Context context) {
		this(context, null);
	}
	
	public ClipRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs before the paint setup and resetClip, so a subclass that overrides init can change
		// mCornerIndicatorSize before it is first used.
		init(context);
		
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(1.0f);
		// Dashes and gaps of 6 dp each.
		DashPathEffect dpe = new DashPathEffect(new float[]{DimensionUtil.dip2px(6, context), DimensionUtil.dip2px(6, context)}, 1.0f);
		mPaint.setPathEffect(dpe);
		
		// Width and height are still 0 here, so a size of 96 gives (48, 48, -48, -48); onMeasure
		// replaces it.
		resetClip();
		Tag = getClass().getSimpleName();
	}	
	
	public RectF getClipRect(){
		return mClipRect;
	}	
	
	/**
	 * Zero or negative size, a color of 0, or a resId of 0 or less leave that setting unchanged; a
	 * new size only reaches mClipRect at the next measure or resetClip.
	 */
	public void setCornerIndicatorResource(int resId, int size, int dashColor){
		if(size > 0){
			mCornerIndicatorSize = size;
		}
		if(dashColor != 0){
			mPaint.setColor(dashColor);
		}
		if(resId > 0){
			mCornerIndicator = getContext().getResources().getDrawable(resId);
			if(mCornerIndicator != null){
				// Bounds sit at the origin; onDraw moves the canvas to each corner.
				mCornerIndicator.setBounds(0, 0, mCornerIndicatorSize, mCornerIndicatorSize);
			}
		}
	}
	
	/**
	 * Gives a usable rectangle only after layout, because it reads getWidth and getHeight.
	 */
	public void resetClip(){
		mClipRect.set(mCornerIndicatorSize/2, 
				mCornerIndicatorSize/2, 
				getWidth() - mCornerIndicatorSize/2, 
				getHeight() - mCornerIndicatorSize/2);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mClipRect.set(mCornerIndicatorSize/2, 
				mCornerIndicatorSize/2, 
				getMeasuredWidth() - mCornerIndicatorSize/2, 
				getMeasuredHeight() - mCornerIndicatorSize/2);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// After detach no indicators are drawn until setCornerIndicatorResource sets a drawable
		// again.
		if(mCornerIndicator != null){
			unscheduleDrawable(mCornerIndicator);
			mCornerIndicator.setCallback(null);
			mCornerIndicator = null;
		}
		super.onDetachedFromWindow();
	}
	
	protected void init(Context context){
		mCornerIndicatorSize = DimensionUtil.dip2px(32, context);
	}
	
	/**
	 * 拖动拐角调整剪切区域
	 */
 	@Override
 	public boolean onTouchEvent(MotionEvent event) {
 		// True only for a down on a corner, so Android sends the rest of the gesture only then; a
 		// down that misses gets no move events.
 		boolean result = false;
 		switch(event.getAction()){
 		case MotionEvent.ACTION_DOWN:
 			mClickCorner = getHitCorner(event);
 			mLastPoint.set(event.getX(), event.getY());
 			if(-1 != mClickCorner){
 				result = true;
 			}else{
 				result = false;
 			}
 			break;
 		case MotionEvent.ACTION_MOVE:
 			mDeltaPoint.set(event.getX(), event.getY());
 			mDeltaPoint.set(mDeltaPoint.x - mLastPoint.x, mDeltaPoint.y - mLastPoint.y);
 			// Straight-line length of the move, compared with the scroll friction value as a
 			// threshold.
 			float distance = FloatMath.sqrt(Math.abs(mDeltaPoint.x)*Math.abs(mDeltaPoint.x) + Math.abs(mDeltaPoint.y)*Math.abs(mDeltaPoint.y));
 			if(distance > ViewConfiguration.getScrollFriction()){
 				mLastPoint.set(event.getX(), event.getY());
 				freshClipRect(mDeltaPoint, mClickCorner);
 				invalidate();
 			}
 			break;
 		}
 		return result;
 	}
	
 	/**
 	 * Moves the two edges that meet at the corner, keeps them at least mCornerIndicatorSize from
 	 * the opposite edges, then clamps to the inset view bounds. With size 96, left 300 and right
 	 * 500, a LEFT_TOP offset of +250 gives left 550, then min(550, 404) = 404.
 	 */
 	private void freshClipRect(PointF delta, int corner){
 		switch(corner){
		case LEFT_TOP:
			mClipRect.left += delta.x;
			mClipRect.top += delta.y;
			mClipRect.left = Math.min(mClipRect.left, mClipRect.right - mCornerIndicatorSize);
			mClipRect.top = Math.min(mClipRect.top, mClipRect.bottom - mCornerIndicatorSize);
			break;
		case RIGHT_TOP:
			mClipRect.top += delta.y;
			mClipRect.right += delta.x;
			mClipRect.right = Math.max(mClipRect.right, mClipRect.left + mCornerIndicatorSize);
			mClipRect.top = Math.min(mClipRect.top, mClipRect.bottom - mCornerIndicatorSize);
			break;
		case LEFT_BOTTOM:
			mClipRect.left += delta.x;
			mClipRect.bottom += delta.y;
			mClipRect.left = Math.min(mClipRect.left, mClipRect.right - mCornerIndicatorSize);
			mClipRect.bottom = Math.max(mClipRect.bottom, mClipRect.top + mCornerIndicatorSize);
			break;
		case RIGHT_BOTTOM:
			mClipRect.right += delta.x;
			mClipRect.bottom += delta.y;
			mClipRect.right = Math.max(mClipRect.right, mClipRect.left + mCornerIndicatorSize);
			mClipRect.bottom = Math.max(mClipRect.bottom, mClipRect.top + mCornerIndicatorSize);
			break;
	}
	mClipRect.left = Math.max(mClipRect.left, mCornerIndicatorSize/2);
	mClipRect.top = Math.max(mClipRect.top, mCornerIndicatorSize/2);
	mClipRect.right = Math.min(mClipRect.right, getWidth() - mCornerIndicatorSize/2);
	mClipRect.bottom = Math.min(mClipRect.bottom, getHeight() - mCornerIndicatorSize/2);
	
	LogUtil.i(Tag, String.format("left: %s top: %s right: %s bottom: %s", mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom));
 	}
 	
 	/**
 	 * Tests the corners in the order left-top, right-top, left-bottom, right-bottom; the first
 	 * square that contains the point wins.
 	 */
 	private int getHitCorner(MotionEvent event){
 		int hitCorner = 0;
 		
 		RectF corner = getCorner(0);
 		if(!corner.contains(event.getX(), event.getY())){
 			corner = getCorner(1);
 			if(corner.contains(event.getX(), event.getY())){
 				hitCorner = 1;
 			}else{
 				corner = getCorner(2);
 				if(corner.contains(event.getX(), event.getY())){
 	 				hitCorner = 2;
 	 			}else{
 	 				corner = getCorner(3);
 	 				if(corner.contains(event.getX(), event.getY())){
 	 	 				hitCorner = 3;
 	 	 			}else{
 	 	 				hitCorner = -1;
 	 	 			}
 	 			}
 			}
 		}
 		
 		return hitCorner;
 	}
 	
 	/**
 	 * Returns a new square of side mCornerIndicatorSize centered on the chosen corner; any other
 	 * value places the square's top-left at the rectangle's top-left.
 	 */
 	private RectF getCorner(int which){
 		RectF result = new RectF();
 		float left = mClipRect.left;
 		float top = mClipRect.top;
 		switch(which){
		case 0:
			left = mClipRect.left - mCornerIndicatorSize/2;
			top = mClipRect.top - mCornerIndicatorSize/2;
			break;
		case 1:
			left = mClipRect.right - mCornerIndicatorSize/2;
			top = mClipRect.top - mCornerIndicatorSize/2;
			break;
		case 2:
			left = mClipRect.left - mCornerIndicatorSize/2;
			top = mClipRect.bottom - mCornerIndicatorSize/2;
			break;
		case 3:
			left = mClipRect.right - mCornerIndicatorSize/2;
			top = mClipRect.bottom - mCornerIndicatorSize/2;
			break;
 		}
 		result.set(left, top, left+mCornerIndicatorSize, top+mCornerIndicatorSize);
 		return result;
 	}
 	
 	@Override
 	protected void onDraw(Canvas canvas) {
 		super.onDraw(canvas);
 		canvas.drawRect(mClipRect, mPaint);
 		if(mCornerIndicator != null){
 			// The centre of the clip bounds is the pivot for the mirrored draws below.
 			Rect clipRect = canvas.getClipBounds();
 			//左上
 			canvas.save();
 			canvas.translate((int)(mClipRect.left - mCornerIndicatorSize/2), (int)(mClipRect.top - mCornerIndicatorSize/2));
 			mCornerIndicator.draw(canvas);
 			canvas.restore();
 			//右上
 			canvas.save();
 			// Mirroring x about the centre maps x to 2c - x, so drawing at the mirrored right edge
 			// lands on the real one. With width 1000 and right 800, opposite is 200; the square
 			// [152, 248] maps to [752, 848], centred on 800.
 			int opposite = (int) (clipRect.width()/2 + (clipRect.width()/2 - mClipRect.right));
 			canvas.scale(-1.0f, 1.0f, clipRect.width()/2, clipRect.height()/2);
 			canvas.translate(opposite - mCornerIndicatorSize/2, mClipRect.top - mCornerIndicatorSize/2);
 			mCornerIndicator.draw(canvas);
 			canvas.restore();
 			//左下
 			canvas.save();
 			// Same mirror trick on the y axis with the bottom edge.
 			opposite = (int) (clipRect.height()/2 + (clipRect.height()/2 - mClipRect.bottom));
 			canvas.scale(1.0f, -1.0f, clipRect.width()/2, clipRect.height()/2);
 			canvas.translate(mClipRect.left - mCornerIndicatorSize/2, opposite - mCornerIndicatorSize/2);
 			mCornerIndicator.draw(canvas);
 			canvas.restore();
 			//右下
 			canvas.save();
 			opposite = (int) (clipRect.height()/2 + (clipRect.height()/2 - mClipRect.bottom));
 			int opposite2 = (int) (clipRect.width()/2 + (clipRect.width()/2 - mClipRect.right));
 			// Flipping both axes puts the unchanged drawable on the bottom-right corner.
 			canvas.scale(-1.0f, -1.0f, clipRect.width()/2, clipRect.height()/2);
 			canvas.translate(opposite2 - mCornerIndicatorSize/2, opposite - mCornerIndicatorSize/2);
 			mCornerIndicator.draw(canvas);
 			canvas.restore();
 		}
 	}
}
