/*
 * Picks DatabaseProcessor for scheme "content" and ApiProcessor for "ApiRequest", the same
 * literals that AbsProcessor.process() accepts. Any other scheme throws IllegalArgumentException.
 */
package com.quavivex.android.lereader.library.processor;

import android.content.Context;
import android.net.Uri;

/**
 * @说明 根据uri的scheme产生对应的processor
 */
public class ProcessorFactory {
	
	public static IProcess build(Context context, Uri uri,IProcessCallback callback){
		IProcess result = null;
		if(uri.getScheme().equals("content")){
			result = new DatabaseProcessor(context, callback);
		}else if(uri.getScheme().equals("ApiRequest")){
			result = new ApiProcessor(context, callback);
		}else{
			throw new IllegalArgumentException("ProcessorFactory.build() Uri's scheme Illegal.");
		}
		return result;
	}
	
}
