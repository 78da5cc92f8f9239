package com.quavivex.android.lereader.library.utils;

import android.content.Context;

/**
 * @说明 尺寸换算
 */
public class DimensionUtil {

	/** dip转px（四舍五入） */
	public static int dip2px(float dip, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
