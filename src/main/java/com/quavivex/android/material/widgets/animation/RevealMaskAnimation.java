/*
 * Circular reveal. Each frame clips the canvas to a circle around the pivot, with a radius
 * interpolated linearly from the start radius to the end radius. postDraw then paints a soft-edged
 * filled circle of the same radius over the content. The paint color is applied in startAnim, so
 * call setColor before it. When alpha is set to 255, the circle uses the start color as given;
 * otherwise, it uses the start color with alpha 178.
 */
package com.quavivex.android.material.widgets.animation;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.quavivex.android.lereader.library.utils.BitmapUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

public class RevealMaskAnimation extends BaseMaskAnimation {

	private Paint mPaint = new Paint();
	private int mStartRadius;
	private int mEndRadius;
	private int mPivotX;
	private int mPivotY;
	private int mStartColor;
	private int mEndColor;
	private int alpha = 0 ;

	@Override
	public void startAnim() {
		mPaint.setAntiAlias(true);
		mPaint.setColor(mStartColor);
		// The SOLID blur keeps the inside of the circle solid and adds a 10 px soft halo beyond
		// its edge.
		mPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
		super.startAnim();
	}

	public void setPivot(int pivotX, int pivotY) {
		mPivotX = pivotX;
		mPivotY = pivotY;
	}

	/**
	 * 设置渐变的半径值
	 * 
	 * @param startRadius
	 * @param endRadius
	 */
	public void setRadius(int startRadius, int endRadius) {
		mStartRadius = startRadius;
		mEndRadius = endRadius;

	}

	public void setColor(int startColor, int endColor) {
		mStartColor = startColor;
		mEndColor = endColor;
	}
	
	public void setAph(int aphs){
		alpha = aphs;
	}

	@Override
	public void onAdjustClip(Canvas canvas, float interpolation) {
			// Linear radius; for example, a start of 0, an end of 200 and an interpolation of 0.25
			// give 50.
			float radius = mStartRadius
					+ (mEndRadius - mStartRadius) * interpolation;
			LogUtil.i(Tag,"onDraw interpolation:"+String.valueOf(interpolation)+" redius:"+String.valueOf(radius) );
			
			Path path = new Path();
			path.addCircle(mPivotX, mPivotY, radius, Path.Direction.CW);
			// Later drawing in this frame is confined to the circle.
			canvas.clipPath(path);
	}

	@Override
	public void postDraw(Canvas canvas) {
		float interpolation = getInterpolationValue();
		if(alpha == 255){
			mPaint.setColor(mStartColor);
		}else{
			BitmapUtil.blendColors(mEndColor, mStartColor, interpolation);
			mPaint.setColor(mStartColor);
			mPaint.setAlpha(178);
		}

		// Uses the same formula as the clip, so the painted circle matches the revealed area.
		float radius = mStartRadius + (mEndRadius - mStartRadius)
				* interpolation;
		canvas.drawCircle(mPivotX, mPivotY, radius, mPaint);
	}

}
