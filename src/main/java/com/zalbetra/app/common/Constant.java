package com.zalbetra.app.common;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {

	/** 请求头的key与值 */
	public static final String HeadKey = "Accept";
	public static final String HeadValue = "application/json";

	/** 当前版本号（取不到包信息时使用） */
	public static final String VERSION = "1";

	/** 根目录 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yyyk/";

	/** 安装包下载目录 */
	public static final String APK_CACHE = ROOT_PATH + "apk/";

	/** 图片保存路径前缀 */
	public static final String IMAGE_SAVE_FILE = ROOT_PATH + "image/";
}
