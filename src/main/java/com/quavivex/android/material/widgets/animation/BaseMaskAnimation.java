/*
 * Drives a time-based mask animation. startAnim clears the finished flag; then each adjustClip
 * call, made once per draw, measures the time elapsed since the first call, maps it through the
 * interpolator and passes the result to the subclass's onAdjustClip to clip the canvas. When the
 * duration has elapsed, it notifies the listener, marks itself finished and resets the start time.
 * The last interpolated value stays available to subclasses for drawing after the clip. Set the
 * interpolator and duration before the first adjustClip call.
 */
package com.quavivex.android.material.widgets.animation;

import android.graphics.Canvas;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.quavivex.android.lereader.library.utils.LogUtil;

public abstract class BaseMaskAnimation implements IMaskAnimation {
	
	protected static String Tag = BaseMaskAnimation.class.getSimpleName();
	
	private Interpolator mInterpolator;
	private long mDuration;
	/**
	 * A value of -1 means timing has not begun; adjustClip stamps the clock on its first call
	 * after startAnim.
	 */
	private long mStartTime = -1;
	private boolean mIsFinish;
	private float mInterpolationValue;
	private AnimalFinishListener mAnimalFinishListener = null;
	
	/**
	 * 设置插值器
	 */
	public void setInterpolator(Interpolator interpolator){
		this.mInterpolator = interpolator;
	};
	
	public void setAnimalFinishListener(AnimalFinishListener listener){
		this.mAnimalFinishListener = listener;
	}
	
	public interface AnimalFinishListener{
		public void annimalFinish(boolean isFinish);
	};
	
	@Override
	public void adjustClip(Canvas canvas) {
		// 设置动画开始时间
        if (mStartTime < 0 && !isFinish()) {
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
        }
        
        // 时间流转率
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
        // Fraction of the duration elapsed, before interpolation; for example, 150 ms into a 300
        // ms duration gives 0.5.
        float percentTime = timePassed * (1f / mDuration);
        LogUtil.i(Tag,"duration : "+String.valueOf(mDuration) + " timePassed:"+String.valueOf(timePassed) );
        
        if (timePassed < mDuration) {
            mInterpolationValue = mInterpolator.getInterpolation(percentTime);
            onAdjustClip(canvas,mInterpolationValue);
        } else {
        	if(mAnimalFinishListener!=null){
        		mAnimalFinishListener.annimalFinish(true);
        	}
            mIsFinish = true;
            // Resetting to -1 lets the next run start its timing fresh.
            mStartTime = -1;
        }
	}
	
	public abstract void onAdjustClip(Canvas canvas,float interpolation);
	
	/**
	 * Holds the value from the most recent in-progress adjustClip call and is not updated once the
	 * animation finishes.
	 */
	public float getInterpolationValue(){
		return mInterpolationValue;
	}
	

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	public void startAnim() {
		mIsFinish = false;
	}

	public boolean isFinish() {
		return mIsFinish;
	}

}
