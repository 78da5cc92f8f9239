/*
 * A FrameLayout whose children are drawn through an IMaskAnimation while it runs. On attach it
 * makes itself visible and starts the animation. While the animation is unfinished, each
 * dispatchDraw lets it set the clip, draws the children, lets it draw over them, and requests
 * another frame. Both constructors switch to a software layer before any drawing.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivex.android.material.widgets.animation.IMaskAnimation;

public class MaskAnimFramLayout extends FrameLayout {

	private IMaskAnimation mMaskAnimation;

	public MaskAnimFramLayout(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public MaskAnimFramLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * The animation is started only in onAttachedToWindow, so it must be set before the view is
	 * attached.
	 */
	public void setMaskAnim(IMaskAnimation animation) {
		mMaskAnimation = animation;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mMaskAnimation != null) {
			setVisibility(View.VISIBLE);
			mMaskAnimation.startAnim();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mMaskAnimation != null && !mMaskAnimation.isFinish()) {
			mMaskAnimation.adjustClip(canvas);
			super.dispatchDraw(canvas);
			mMaskAnimation.postDraw(canvas);
			// Keeps frames coming; once isFinish() is true the plain branch runs and the loop
			// stops.
			postInvalidate();
		}else{
			super.dispatchDraw(canvas);
		}
	}

}
