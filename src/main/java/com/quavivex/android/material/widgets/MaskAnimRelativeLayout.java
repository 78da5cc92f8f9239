/*
 * A RelativeLayout that draws its children through an IMaskAnimation until the animation finishes.
 * On attach it starts the animation and posts an invalidate to request the first frame. Each
 * unfinished frame adjusts the canvas clip, draws the children, lets the animation draw on top and
 * schedules another frame. Both constructors use a software layer.
 */
package com.quavivex.android.material.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivex.android.material.widgets.animation.IMaskAnimation;

public class MaskAnimRelativeLayout extends RelativeLayout {

	private IMaskAnimation mMaskAnimation;

	public MaskAnimRelativeLayout(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public MaskAnimRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Read only in onAttachedToWindow, so it must be set before the view is attached.
	 */
	@SuppressLint("NewApi")
	public void setMaskAnim(IMaskAnimation animation) {
		mMaskAnimation = animation;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mMaskAnimation != null) {
			mMaskAnimation.startAnim();
			postInvalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mMaskAnimation != null && !mMaskAnimation.isFinish()) {
			mMaskAnimation.adjustClip(canvas);
			super.dispatchDraw(canvas);
			mMaskAnimation.postDraw(canvas);
			// Continues the frame loop until isFinish() turns true.
			postInvalidate();
		}else{
			super.dispatchDraw(canvas);
		}
	}

}
