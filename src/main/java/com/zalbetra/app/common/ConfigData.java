package com.zalbetra.app.common;

/**
 * 运行时的配置数据
 */
public class ConfigData {

	/** 是否已登录 */
	public static boolean ISLOGIN = false;
}
