package com.zalbetra.app.capricorn;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 平移的同时绕自身中心旋转的动画（偏移量与 TranslateAnimation 的绝对值写法相同）
 */
public class RotateAndTranslateAnimation extends Animation {

	private final float mFromXDelta, mToXDelta, mFromYDelta, mToYDelta;
	private final float mFromDegrees, mToDegrees;
	private float mPivotX, mPivotY;

	public RotateAndTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
			float fromDegrees, float toDegrees) {
		mFromXDelta = fromXDelta;
		mToXDelta = toXDelta;
		mFromYDelta = fromYDelta;
		mToYDelta = toYDelta;
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mPivotX = width / 2f;
		mPivotY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		float dx = mFromXDelta + (mToXDelta - mFromXDelta) * interpolatedTime;
		float dy = mFromYDelta + (mToYDelta - mFromYDelta) * interpolatedTime;
		t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
		t.getMatrix().postTranslate(dx, dy);
	}
}
