package com.quavivex.android.lereader.library.service;

/**
 * 等待请求，即延时请求
 * 
 */
public interface IPendingRESTFulRequest{
	/**
	 * 发送一个等待请求
	 * @param r 等待请求
	 * @param destroyAfterPending 是否在本次请求完毕后，取消请求回调
	 */
	void pendingNetworkRequest(PendingRunnable r,boolean destroyAfterPending);
}
