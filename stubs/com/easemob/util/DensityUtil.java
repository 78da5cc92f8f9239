/* Stand-in for the Easemob chat SDK's DensityUtil (com.easemob.util.DensityUtil): dp to px by the screen density. */
package com.easemob.util;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
