package com.welsalia.plugin.payment;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取随插件打包的图片（/com/welsalia/plugin/res/下），插件不依赖宿主的R
 */
public final class DrawableUtils {

	private static final String RES_PATH = "/com/welsalia/plugin/res/";

	public static Drawable loadDrawable(Class<?> clazz, String name) {
		return loadDrawable(null, clazz, name);
	}

	public static Drawable loadDrawable(Resources resources, Class<?> clazz, String name) {
		InputStream is = clazz.getResourceAsStream(RES_PATH + name);
		if (is == null) {
			return null;
		}
		try {
			return new BitmapDrawable(resources, BitmapFactory.decodeStream(is));
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Drawable getDrawable(Resources resources, Class<?> clazz, String name) {
		return loadDrawable(resources, clazz, name);
	}

	public static Drawable getButtonDrawable(Class<?> clazz, String name) {
		return loadDrawable(clazz, name);
	}
}
