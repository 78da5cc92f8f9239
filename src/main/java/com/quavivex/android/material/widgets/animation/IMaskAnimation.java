/*
 * Contract for a mask animation: start it, clip the canvas before drawing content, draw over it
 * afterwards, and report when it is done.
 */
package com.quavivex.android.material.widgets.animation;

import android.graphics.Canvas;

public interface IMaskAnimation {
	
	public void startAnim();
	
	public void adjustClip(Canvas canvas);
	
	public void postDraw(Canvas canvas);
	
	public boolean isFinish();
	
}
