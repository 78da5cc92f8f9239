/*
 * Binder interface through which a bound client starts a request for a URI with arguments, sets
 * the single result callback, or aborts a request by URI.
 */
package com.quavivex.android.lereader.library.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 此接口为Binder接口，其功能请看RESTfulBinderService
 * @see {@link RESTfulBinderService}
 * 
 */
public interface IRESTfulBinder extends IBinder{
	public void startTask(Uri uri,Bundle args);
	
	public void setProcessor(IProcessCallback callback);
	
	public void abortTask(Uri uri);
}
