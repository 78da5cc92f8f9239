package com.quavivex.android.lereader.library.plugins;

/**
 * Plugin saves a download as directory + getPluginName() + getPluginFileSuffix(), with nothing
 * inserted between name and suffix.
 */
public interface IPlugin {

	/**
	 * 获取插件名称
	 * @return
	 */
	String getPluginName();
	
	/**
	 * 获取插件安装描述
	 * @return
	 */
	String getInstallDesc();
	
	/**
	 * 获取插件安装地址
	 * @return
	 */
	String getInstallPath();
	
	/**
	 * 获取插件文件后缀名
	 * @return
	 */
	String getPluginFileSuffix();
	
	/**
	 * 插件是否已经存在
	 * @return
	 */
	boolean isPluginExist();
	
	/**
	 * 检查该插件是否安装
	 * @return
	 */
	boolean checkInstall();
	
	/**
	 * 安装插件
	 * @return
	 */
	boolean install();
	
	/**
	 * 卸载插件
	 */
	void uninstall();
}
