package com.welsalia.plugin.resource;

/**
 * 插件资源：图片随插件打包在 /com/welsalia/plugin/res/ 下（由DrawableUtils按类加载），对话框文字
 */
public final class ResourceIds {

	public static final class DrawableIds {
		public static final String bgImage = "bg.png";// 背景图片
		public static final String titleBar = "title_bar.png";// 标题背景
		public static final String titleBackground = titleBar;
		public static final String backButton = "back.png";// 返回按钮
		public static final String backIcon = backButton;
		public static final String titleLogo = "close.png";// 标题右侧图标
		public static final String closeIcon = titleLogo;
		public static final String buttonNormal = "button_normal.png";// 按钮
		public static final String buttonBackground = buttonNormal;
		public static final String buttonPressed = "button_pressed.png";// 按钮按下
		public static final String buttonDisabled = "button_disabled.png";// 按钮不可用
		public static final String listBackground = "list_bg.png";// 列表背景
		public static final String clearIcon = "clear.png";// 输入框清除图标
	}

	public static final class DialogTexts {
		public static final String warmTipTitle = "温馨提示";
		public static final String loadingMessage = "正在加载...";
	}
}
