package com.quavivex.android.lereader.library.update;

import android.app.Dialog;

import com.quavivex.android.lereader.library.reusable.IObjectCacher;

import java.io.Serializable;

/**
 * app升级操作接口
 */
public interface IAppUpdate {
	/**
	 * 获取升级信息
	 * 执行完成后一定要调用 IObjectCacher.saveObject() 函数保存升级信息
	 * @param cacher
	 */
	void fetchUpdateInfo(IObjectCacher cacher);
	/**
	 * 获取升级信息
	 * 函数返回升级信息
	 * return 升级信息
	 */
	Serializable fetchUpdateInfoForResult();
	/**
	 * 检查升级信息
	 * @param obj
	 * @return 是否要升级，true则弹出升级窗口
	 */
	boolean checkUpdateInfo(Serializable obj);
	/**
	 * 显示升级信息
	 * @param dialog
	 * @param obj
	 * @param appPath 已经下载好的APP的路径，null代表未下载，否则代表已下载完成
	 */
	void showUpdateInfo(Dialog dialog, Serializable obj, String appPath);
	/**
	 * 下载进度
	 * @param totalByte
	 * @param downloadByte
	 */
	void downloadProgress(int totalByte, int downloadByte);
	
	/**
	 * 下载完成
	 * @param dialog
	 */
	void onDownloadAppComplete(Dialog dialog, String appPath);
	/**
	 * 下载失败
	 * @param dialog
	 */
	void onDownloadAppFail(Dialog dialog);
}
