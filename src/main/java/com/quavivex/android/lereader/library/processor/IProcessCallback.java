package com.quavivex.android.lereader.library.processor;

import android.net.Uri;

/**
 * @说明 发送请求后，请求结构的回调接口。
 * 回调在主线程执行
 */
public interface IProcessCallback {
	/**
	 * 请求成功
	 * @param uri 发送请求的uri参数
	 * @param result 成功结果
	 */
	public void processSuccess(Uri uri,  Object  result );
	/**
	 * 请求失败
	 * @param uri 发送请求的uri参数
	 * @param e 失败原因
	 */
	public void processFail(Uri uri, Exception e);
}
