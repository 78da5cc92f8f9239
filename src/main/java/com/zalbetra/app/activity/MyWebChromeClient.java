package com.zalbetra.app.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的WebChromeClient：进度、标题交给传入的client处理；
 * 选择文件(openFileChooser / onShowFileChooser)由使用的页面重写
 */
public class MyWebChromeClient extends WebChromeClient {

	private WebChromeClient mWebChromeClient;

	public MyWebChromeClient(WebChromeClient webChromeClient) {
		mWebChromeClient = webChromeClient;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		mWebChromeClient.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		mWebChromeClient.onReceivedTitle(view, title);
	}
}
