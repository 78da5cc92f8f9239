/*
 * Receives byte progress, the saved file path on success, or a failure code and message.
 */
package com.quavivex.android.lereader.library.plugins;

public interface IDownloadCallback {

	void onDownloadProgress(int downloadByte, int totalBytes);
	
	void onDownloadSuccess(String file);
	
	void onDownloadFail(int errorCode, String errorMsg);
	
}
