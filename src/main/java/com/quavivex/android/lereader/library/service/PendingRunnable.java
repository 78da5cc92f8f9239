/*
 * Packages one request's context, URI, arguments and callback so it can run later; running it
 * hands the request to the shared RESTfulHelper singleton. Two instances are equal when their
 * non-null ids match.
 */
package com.quavivex.android.lereader.library.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 请求任务对象
 * 
 */
public class PendingRunnable implements Runnable{
	
	private Uri mUri;
	
	private Bundle mArgs;
	
	private IProcessCallback mCallback;
	
	private Context mContext;
	
	private boolean mAutoRemove;
	
	private String mId;
	
	public PendingRunnable(Context context,Uri uri,Bundle args,IProcessCallback callback,boolean autoRemoveCallback,String id){
		mContext = context;
		mUri = uri;
		mArgs = args;
		mCallback = callback;
		mAutoRemove = autoRemoveCallback;
		mId = id;
	}
	public PendingRunnable(Context context,Uri uri,Bundle args,IProcessCallback callback,boolean autoRemoveCallback){
		// The id defaults to the URI's string form, so uri must not be null, and two pending
		// requests for one URI compare equal.
		this(context, uri, args, callback,autoRemoveCallback,String.valueOf(uri.toString()));
	}

	@Override
	public void run() {
		RESTfulHelper.getInstance().startTask(mContext, mUri, mArgs, mCallback, mAutoRemove);
	}
	
	public String getId(){
		return mId;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean isSame = false;
		if(o instanceof PendingRunnable){
			if(getId() != null  && getId().equals(((PendingRunnable)o).getId())){
				isSame = true;
			}
		}
		return isSame;
	}
	
}
