package com.zalbetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbetra.app.MyApplication;

/**
 * SharedPreferences存取
 */
public class SpfUtil {

	private static final String SPF_NAME = "zalbetra_spf";

	private static SpfUtil instance;

	private Context mContext;

	private SharedPreferences mSpf;

	private SpfUtil(Context context) {
		mContext = context;
		mSpf = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SpfUtil getInstance() {
		if (instance == null || instance.mContext != MyApplication.getInstance()) {
			instance = new SpfUtil(MyApplication.getInstance());
		}
		return instance;
	}

	/** 取值，没有时为null */
	public String get(String key) {
		return mSpf.getString(key, null);
	}

	public void put(String key, String value) {
		mSpf.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		mSpf.edit().remove(key).commit();
	}
}
