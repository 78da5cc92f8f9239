/*
 * Helper for the cache.db file at version 30, with its own static registry of cache tables filled
 * by AbsTable.registryTable. On a version change it drops every table listed in tabletable before
 * the base class recreates tabletable, so cached data is discarded and the tables are created
 * again on the next open. Uri lookup scans the registry for an entry whose path equals the whole
 * Uri string.
 */
package com.quavivex.android.lereader.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseHelperCache extends AbsDatabase{
	/**
	 * Static, so registrations made before any helper exists are seen by every instance; writes
	 * lock the map.
	 */
	private static HashMap<String, Bundle> TABLES = new HashMap<String, Bundle>();
	
	/**
	 * Skips entries with an empty name or class name; registering a name again replaces its
	 * earlier entry.
	 */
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

	private static final String DATABASE_NAME = "cache.db";
	
	public DatabaseHelperCache(Context context) {
		super(context, DATABASE_NAME, null, 30);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Must run before super.onUpgrade, which drops tabletable and with it the list of table
		// names to drop.
		dropCacheTable(db);
		super.onUpgrade(db, oldVersion, newVersion);
	}
	
	private void dropCacheTable(SQLiteDatabase db){
		List<String> cacheTableName = getTableNames(db);
		db.beginTransaction();
		try{
			for(String table : cacheTableName){
				db.execSQL("DROP TABLE "+table+";");
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	@Override
	public Map<String, Bundle> getRegistryTable() {
		return TABLES;
	}

	@Override
	public Class<? extends AbsTable> getTableClsFromUri(Uri uri) {
		// When several entries share the path, the last one in HashMap iteration order wins; a
		// class that fails to load keeps the earlier result.
		Class<? extends AbsTable> result = null;
		Iterator<Bundle> iterator = TABLES.values().iterator();
		while(iterator.hasNext()){
			Bundle bundle = iterator.next();
			String uriPath = bundle.getString(KEY_URI_PATH);
			if(uri.toString().equals(uriPath)){
				try {
					result = (Class<? extends AbsTable>) Class.forName(bundle.getString(KEY_CLASS_NAME));
				} catch (ClassNotFoundException e) {
				}catch (LinkageError e) {
				}
			}
		}
		return result;
	}
}
