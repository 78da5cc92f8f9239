/*
 * Helper for client.db at version 30, with a static registry separate from the cache one. It keeps
 * the base upgrade, which drops and recreates only tabletable and leaves the registered tables and
 * their rows in place.
 */
package com.quavivex.android.lereader.library.database;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatabaseHelperClient extends AbsDatabase{
	/**
	 * Separate from DatabaseHelperCache's map, so the same name can be registered in both.
	 */
	private static HashMap<String, Bundle> TABLES = new HashMap<String, Bundle>();
	
	public static void registryTable(String name, String clsName, String uriPath){
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(clsName)){
			synchronized (TABLES) {
				Bundle bundle = new Bundle();
				bundle.putString(KEY_CLASS_NAME, clsName);
				bundle.putString(KEY_URI_PATH, uriPath);
				TABLES.put(name, bundle);
			}
		}
	}
	private static final String DATABASE_NAME = "client.db";

	public DatabaseHelperClient(Context context) {
		super(context, DATABASE_NAME, null, 30);
	}
	@Override
	public Map<String, Bundle> getRegistryTable() {
		return TABLES;
	}

	@Override
	public Class<? extends AbsTable> getTableClsFromUri(Uri uri) {
		// Returns the first match in HashMap iteration order; a class that fails to load moves on
		// to the next entry. A missing path or class name reads as an empty string, so the
		// comparison does not throw on it.
		Iterator<Bundle> iterator = TABLES.values().iterator();
		while(iterator.hasNext()){
			Bundle bundle = iterator.next();
			if(bundle.getString(KEY_URI_PATH, "").equals(uri.toString())){
				try {
					return (Class<? extends AbsTable>) Class.forName(bundle.getString(KEY_CLASS_NAME, ""));
				} catch (ClassNotFoundException e) {
				}
			}
		}
		return null;
	}
}
