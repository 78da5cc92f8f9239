/*
 * Runs a request on a worker thread and reports its result on the main thread. process() picks a
 * pool from the Uri scheme and queues a ProcessRunnable, which calls the subclass's
 * processInternal() there. The subclass finishes by calling fireCallback(), which posts to the
 * main looper so the IProcessCallback methods run on the UI thread.
 */
package com.quavivex.android.lereader.library.processor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;

/**
 * @说明 各processor子类的抽象基类
 */
public abstract class AbsProcessor implements IProcess{
	protected static String Tag = AbsProcessor.class.getSimpleName();
	private ExecutorPool mThreadPool;
	private Context mContext;
	private Handler mHandler;
	protected IProcessCallback mCallback;

	public AbsProcessor(Context context, IProcessCallback callback) {
		mContext = context.getApplicationContext();
		mCallback = callback;
		mThreadPool = ExecutorPool.getInstance();
		mHandler = new  Handler(Looper.getMainLooper());
		Tag = getClass().getSimpleName();
	}
	
	protected Context getContext(){
		return mContext;
	}
	
	@Override
	public Future<?> process(Uri uri, Bundle bundle) {
		Future<?> result = null;
		// Scheme "content" goes to pool 0 and "ApiRequest" to pool 1. Any other scheme, including
		// a different letter case, throws before anything is queued.
		if(uri.getScheme().equals("content")){
			//数据库操作估计为快速耗时任务
			result = mThreadPool.submit(0, new ProcessRunnable(uri, bundle, this));
		}else if(uri.getScheme().equals("ApiRequest")){
			// API请求放入一般任务线程池
			result = mThreadPool.submit(1, new ProcessRunnable(uri, bundle, this));
		}else{
			throw new IllegalArgumentException(Tag+".process() Uri's scheme Illegal.");
		}
		return result;
	}
	
	protected void fireCallback(final Uri uri, final Object data, final Exception e){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A non-null exception wins: the data is dropped and only processFail runs.
				if(e != null){
					mCallback.processFail(uri, e);
				}else{
					mCallback.processSuccess(uri, data);
				}
			}
		});
	}

	public abstract void processInternal(Uri uri, Bundle bundle);
}
