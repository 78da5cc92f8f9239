package com.quavivex.android.lereader.library.utils;

import android.graphics.Color;

/**
 * @说明 图片工具
 */
public class BitmapUtil {
	/**
	 * 按比例混合两个颜色
	 * @param ratio color1所占比例（0~1）
	 */
	public static int blendColors(int color1, int color2, float ratio) {
		float inverse = 1f - ratio;
		float a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverse;
		float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
		float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
		float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}
}
