/*
 * Removes a favorite through a fixed URL; the class passes 1 to BaseRequest and can be written
 * with Java serialization.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

/**
 * 收藏删除
 * 
 * 
 */
public class CollectDeleteRequest extends BaseRequest<Object> implements Serializable {

	/**
	 * Keys for token, item id and type; none appear in the URL.
	 */
	public static final String USER_TOKEN = "user_token";
	public static final String ID = "id";
	public static final String TYPE = "type";

	public CollectDeleteRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("https://api.eyeclinic.example/api/collect-delete");
	}

}
