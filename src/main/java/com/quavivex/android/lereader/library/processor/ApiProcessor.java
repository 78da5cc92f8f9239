/*
 * Builds and sends an API request named by the Uri. The Uri host is taken as a fully qualified
 * class name and instantiated by reflection. If the object is an ApiRequest, it gets header and
 * body pairs from the Bundle before request() is called. The Volley listeners later hand the
 * response or error to fireCallback(); any earlier failure is reported through the fireCallback()
 * at the end instead.
 */
package com.quavivex.android.lereader.library.processor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * @说明 Api请求的processor
 */
public class ApiProcessor extends AbsProcessor {

	public ApiProcessor(Context context, IProcessCallback callback) {
		super(context, callback);
	}

	@Override
	public void processInternal(final Uri uri, final Bundle bundle) {
		String clsName = uri.getHost();
		Exception resultError = null;
		Object result = null;
		if(TextUtils.isEmpty(clsName)){
			LogUtil.e(Tag, "");
			resultError = new Exception(Tag+".processInternal() can't find ApiRequest subClass");
			
		}else{
			try {
				Class<?> cls = Class.forName(clsName);
				Object obj = null;
				try {
					// A constructor taking Context is tried first and receives the application
					// context. Only if none exists is the public no-arg constructor used, and if
					// that is missing too, the outer NoSuchMethodException catch handles it.
					Constructor<?> construct = cls.getConstructor(Context.class);
					construct.setAccessible(true);
					obj = construct.newInstance(getContext());
				} catch (NoSuchMethodException e) {
					Constructor<?> construct = cls.getConstructor();
					construct.setAccessible(true);
					obj = construct.newInstance();
				}
				if(ApiRequest.class.isAssignableFrom(obj.getClass())){
					final ApiRequest apiRequest = (ApiRequest) obj;
					// 执行API请求
					Map<String, String> headParam = (Map<String, String>)bundle
							.getSerializable("EXTRA_HEAD_PARAM");
					if(headParam != null){
						for (String key : headParam.keySet() ) {
							apiRequest.addRequestHeader(key, headParam.get(key));
						} 
					}
					
					Map<String, String> bodyParam = (Map<String, String>)bundle
							.getSerializable("EXTRA_BODY_PARAM");
					if(bodyParam != null){
						for (String key : bodyParam.keySet() ) {
							apiRequest.addRequestBody(key, bodyParam.get(key));
						} 
					}
					apiRequest.setErrorListener(new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							fireCallback(uri, null, error);
						}
					});
					
					apiRequest.setResponseListener(new Response.Listener<Object>() {
						@Override
						public void onResponse(Object response) {
							fireCallback(uri, response, null);
						}
					});
					
					apiRequest.request(bundle.getBoolean("EXTRA_CLEAR_CACHE", false));
					
					// Returning here keeps the trailing fireCallback() from firing; the listeners
					// set above deliver the only callback for this request.
					return;
				}
			} catch (NoSuchMethodException e) {
				resultError = e;
			} catch (InvocationTargetException e) {
				resultError = e;
			} catch (IllegalAccessException e) {
				resultError = e;
			} catch (InstantiationException e) {
				resultError = e;
			} catch (ClassNotFoundException e) {
				resultError = e;
			}
		}
		// Reached on an empty host, on any reflection failure, or when the class is not an
		// ApiRequest. In that last case both values are null, so the callback reports success with
		// null data.
		fireCallback(uri, result, resultError);
	}
}
