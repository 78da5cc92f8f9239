package com.quavivex.android.lereader.library.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @说明 图片工具
 */
public class BitmapUtil {
	private static final String Tag = BitmapUtil.class.getSimpleName();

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

	/**
	 * uri对应的文件路径：file://直接取路径，content://查询其_data列
	 * @return 路径，取不到返回null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (Exception e) {
				LogUtil.e(Tag, e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * 图片以JPEG保存到文件
	 * @param path 保存路径
	 * @return 是否成功
	 */
	public static boolean saveDrawableToCache(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File parent = new File(path).getParentFile();
			if (parent != null) {
				FileUtil.createFileDir(parent.getPath());
			}
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			LogUtil.e(Tag, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}
}
