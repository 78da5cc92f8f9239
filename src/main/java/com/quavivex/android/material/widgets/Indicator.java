/*
 * Draws a row of indicator marks, one per item, with the mark at the selected position in the
 * selected color. Marks are circles when width equals height and rectangles otherwise. The setters
 * store size, colors, gap and count, requesting layout only when a value that changes the measured
 * size actually changes. onMeasure fills mClientRect, centered in the view's current bounds, and
 * onDraw walks across that rectangle from left to right.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavivex.android.lereader.library.utils.DimensionUtil;

public class Indicator extends View {

	/**
	 * Replaced by the runtime class name in init, so subclasses log under their own name.
	 */
	protected String Tag = Indicator.class.getSimpleName();
	private int mNormalColor;
	private int mSelectedColor;
	private int mSizeX;
	private int mSizeY;
	private int mSpanPadding;
	private int mCount;
	private int mPosition;
	private Paint mPaint;
	private RectF mClientRect = new RectF();

	public Indicator(Context context) {
		super(context);
		init(context);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Defaults are a 4dp gap, 8dp square marks (so circles), translucent white for normal and
	 * opaque white for selected, and zero items.
	 */
	protected void init(Context context) {
		setSpanPadding(DimensionUtil.dip2px(4, context));
		setColor(0x88ffffff, 0xffffffff);
		setSize(DimensionUtil.dip2px(8, context), DimensionUtil.dip2px(8,
				context));
		update(0, 0);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		Tag = getClass().getSimpleName();
	}

	public void setSize(int x, int y) {
		boolean changed = mSizeX != x || mSizeY != y;
		mSizeX = x;
		mSizeY = y;
		if (changed) {
			requestLayout();
		}
	}

	public void setColor(int normal, int selected) {
		mNormalColor = normal;
		mSelectedColor = selected;
		invalidate();
	}

	public void setSpanPadding(int spanPadding) {
		if (mSpanPadding != spanPadding) {
			mSpanPadding = spanPadding;
			requestLayout();
		}
	}

	/**
	 * Position is not range-checked; a position outside 0..total-1 leaves every mark in the normal
	 * color. Only a count change can alter the size, so only that requests layout.
	 */
	public void update(int position, int total) {
		mPosition = position;
		if(mCount != total){
			mCount = total;
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Content width is a gap before every mark plus one trailing gap. With 3 marks, size 8 and
		// gap 4: interval 12, right = 3*12 + 4 = 40, and left = max(0, width/2 - 20).
		int interval = mSizeX + mSpanPadding;
		mClientRect.setEmpty();

		mClientRect.right = mCount * interval + mSpanPadding;
		// getWidth() is the size from the last layout (0 before the first one), so centering uses
		// the previous pass's bounds.
		mClientRect.left = Math.max(0, getWidth() / 2f - mClientRect.right / 2);

		mClientRect.bottom = mSizeY;
		mClientRect.top = Math.max(0, getHeight() / 2f - mClientRect.bottom / 2);

		mClientRect.right += mClientRect.left;
		mClientRect.bottom += mClientRect.top;
		
		// The measure specs are ignored here; the result is the larger of the content size and the
		// current size, so the view never measures smaller than it already is.
		setMeasuredDimension((int)Math.max(mClientRect.width(), getWidth()), (int)Math.max(mClientRect.height(), getHeight()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Starts one gap in from the left edge, matching the leading gap counted in onMeasure.
		float x = mClientRect.left + mSpanPadding;
		for(int i=0; i<mCount; i++){
			mPaint.setColor(i == mPosition ? mSelectedColor : mNormalColor);
			if(mSizeX == mSizeY){
				// Integer halves: size 9 gives radius 4 centered 4px from x.
				canvas.drawCircle(mSizeX / 2 + x, mClientRect.top + mSizeY / 2, mSizeX / 2, mPaint);
			}else{
				canvas.drawRect(x, mClientRect.top, x + mSizeX, mClientRect.top + mSizeY, mPaint);
			}
			x+=mSizeX + mSpanPadding;
		}
		super.onDraw(canvas);
	}
}
