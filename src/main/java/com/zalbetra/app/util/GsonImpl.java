package com.zalbetra.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Json与对象的转换
 */
public class GsonImpl {

	private static GsonImpl instance;

	private Gson gson = new Gson();

	public static synchronized GsonImpl get() {
		if (instance == null) {
			instance = new GsonImpl();
		}
		return instance;
	}

	public <T> T toObject(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			Helper.log(e.toString());
			return null;
		}
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}
}
