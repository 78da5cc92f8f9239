/*
 * Bound service that keeps at most one running request per URI. startTask builds a processor from
 * ProcessorFactory and stores its Future in a URI-keyed table, and abortTask or the processor's
 * success or fail callback removes that entry. Results then go on to the single callback set
 * through the binder. startTask, abortTask and both callbacks lock on the table, and onDestroy
 * cancels every stored future.
 */
package com.quavivex.android.lereader.library.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.quavivex.android.lereader.library.processor.IProcess;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.processor.ProcessorFactory;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.Hashtable;
import java.util.concurrent.Future;

/**
 * REST的请求服务，通过绑定此服务启动请求
 * 
 * REST全称是Representational State Transfer,也就是表征状态转移.它省略了将一些操作映射到消息，
 * 映射到RPC等其他应用层协议的这一过程，使得应用层的协议能够更加独立的使用web标准机制，
 * 包括网络安全模型，缓存，机制资源定位等, 此服务提供简单的API，其实现步骤如下:
 * 1、启动一个请求
 * 2、回调结果[可以接受，也可不接受回调结果]
 * 
 */
public class RESTfulBinderService extends Service implements IProcessCallback {
	private static final String Tag = RESTfulBinderService.class.getSimpleName();
	/** 服务定位数据所需要的URI */
	public static final String EXTRA_URI = "EXTRA_URI";
	/**
	 * The single forwarding target for results; a later setProcessor call replaces it, and while
	 * it is null, results are dropped after the table entry is removed.
	 */
	private IProcessCallback mProcessCallback;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new in-process binder that forwards every call to this service
		// instance.
		return new LocalBinder(this);
	}

	private Hashtable<Uri, Future<?>> mRunningProcess = new Hashtable<Uri, Future<?>>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (Future<?> process : mRunningProcess.values()) {
			if (process != null)
				process.cancel(true);
		}
		mRunningProcess.clear();
	}

	public void startTask(Uri uri, Bundle args) {
		synchronized (mRunningProcess) {
			// check uri
			Future<?> process = mRunningProcess.get(uri);
			// A finished or cancelled future for the URI counts as absent, so the request starts
			// again and overwrites the old entry; only a still-running one blocks a repeat.
			if (process != null && !process.isCancelled() && !process.isDone()) {
				LogUtil.i(Tag, "Uri is running.");
			} else {
				LogUtil.i(Tag, "fetch uri:" + uri.toString());
				// The service passes itself as the callback so it can clear the table entry before
				// forwarding the result.
				IProcess processor = ProcessorFactory.build(this, uri, this);
				process = processor.process(uri, args);
				mRunningProcess.put(uri, process);
			}
		}
	}
	
	public void setProcessor(IProcessCallback callback) {
		mProcessCallback = callback;
	}

	public void abortTask(Uri uri) {
		synchronized (mRunningProcess) {
			Future<?> process = mRunningProcess.remove(uri);
			if (process != null) {
				process.cancel(true);
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		synchronized (mRunningProcess) {
			mRunningProcess.remove(uri);
		}
		if (mProcessCallback != null) {
			mProcessCallback.processSuccess(uri, data);
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		synchronized (mRunningProcess) {
			mRunningProcess.remove(uri);
		}
		if (mProcessCallback != null) {
			mProcessCallback.processFail(uri, e);
		}
	}

	private class LocalBinder extends Binder implements IRESTfulBinder {
		private RESTfulBinderService mService;

		public LocalBinder(RESTfulBinderService service) {
			mService = service;
		}

		@Override
		public void startTask(Uri uri, Bundle args) {
			mService.startTask(uri, args);
		}

		@Override
		public void setProcessor(IProcessCallback callback) {
			mService.setProcessor(callback);
		}

		@Override
		public void abortTask(Uri uri) {
			mService.abortTask(uri);
		}

	}
}
