/*
 * Turns a processor call into a Runnable for the executor. It holds the Uri and Bundle until a
 * pool thread calls run(), which passes them to processInternal().
 */
package com.quavivex.android.lereader.library.processor;

import android.net.Uri;
import android.os.Bundle;

/**
 * @说明processor辅助runnable
 */
public class ProcessRunnable implements Runnable{
	private Uri mUri;
	private Bundle mBundle;
	private AbsProcessor mProcessor;
	
	public ProcessRunnable(Uri uri, Bundle bundle, AbsProcessor processor) {
		mUri = uri;
		mBundle = bundle;
		mProcessor = processor;
	}

	@Override
	public void run() {
		mProcessor.processInternal(mUri, mBundle);
	}

}
