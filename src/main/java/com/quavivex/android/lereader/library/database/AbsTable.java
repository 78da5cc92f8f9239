/*
 * Base for one table: subclasses give its name and CREATE statement, and the default query,
 * insert, delete and update run directly on that table in the database that AbsDatabase hands in.
 * The static registryTable adds a subclass to the cache or client registry, so AbsDatabase can
 * create the table and route Uris to it. The build helpers pack an operation and its arguments
 * into a Bundle tagged with an IDatabase action code. When autoEncrypt returns true, insert and
 * update replace String values with an AES-encrypted, Base64 form before writing.
 */
package com.quavivex.android.lereader.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.quavivex.android.lereader.library.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public abstract class AbsTable {
	public enum DataBase {
		CACHE_DATABASE, CLIENT_DATABASE
	}
	/**
	 * A null dataBase defaults to CLIENT_DATABASE. Only the class name is stored, so cls needs a
	 * no-argument constructor that newInstance can call later.
	 */
	public static void registryTable(DataBase dataBase, String name, Class<? extends AbsTable> cls, String path){
		if(dataBase == null){
			dataBase = DataBase.CLIENT_DATABASE;
		}
		if(dataBase == DataBase.CACHE_DATABASE){
			DatabaseHelperCache.registryTable(name, cls.getName(), path);
		}else{
			DatabaseHelperClient.registryTable(name, cls.getName(), path);
		}
	}
	
	public abstract void onCreateTable(SQLiteDatabase db);
	
	public abstract String getTableName();
	
	public String getType(Uri uri) {
		return null;
	}
	
	public Cursor query(SQLiteDatabase db, String[] projection, String selection,
			String[] selectionArgs, String sortOrder){
		// No grouping or having clause is passed; selectionArgs are bound by SQLite.
		return db.query(getTableName(), projection, selection, selectionArgs, null, null, sortOrder);
	}
	
	public long insert(SQLiteDatabase db, ContentValues values){
		// Encoding happens before the write, and query does no decoding, so rows come back with
		// encrypted strings when autoEncrypt is true.
		encode(values);
		return db.insert(getTableName(), null, values);
	}
	
	public int delete(SQLiteDatabase db, String selection, String[] selectionArgs){
		return db.delete(getTableName(), selection, selectionArgs);
	}
	
	public  int update(SQLiteDatabase db, ContentValues values, String selection,
            String[] selectionArgs){
		encode(values);
		return db.update(getTableName(), values, selection, selectionArgs);
	}
	
	/**
	 * No Uri or table is stored, only the action code and the arguments under IDatabase keys; null
	 * arguments are stored as null.
	 */
	public static Bundle buildQuery(String[] projection,
            String selection, String[] selectionArgs, String sortOrder){
		Bundle result = new Bundle();
		result.putInt(IDatabase.EXTRA_ACTION, IDatabase.ACTION_QUERY);
		result.putStringArray(IDatabase.EXTRA_PROJECTION, projection);
		result.putString(IDatabase.EXTRA_SELECTION, selection);
		result.putStringArray(IDatabase.EXTRA_SELECTION_ARGS, selectionArgs);
		result.putString(IDatabase.EXTRA_SORT_ORDER, sortOrder);
		return result;
	}
	
	public static Bundle buildInsert(ContentValues cv){
		Bundle result = new Bundle();
		result.putInt(IDatabase.EXTRA_ACTION, IDatabase.ACTION_INSERT);
		result.putParcelable(IDatabase.EXTRA_CONTENT_VALUES, cv);
		return result;
	}
	
	public static Bundle buildUpdate(ContentValues cv, String selection,
            String[] selectionArgs){
		Bundle result = new Bundle();
		result.putInt(IDatabase.EXTRA_ACTION, IDatabase.ACTION_UPDATE);
		result.putParcelable(IDatabase.EXTRA_CONTENT_VALUES, cv);
		result.putString(IDatabase.EXTRA_SELECTION, selection);
		result.putStringArray(IDatabase.EXTRA_SELECTION_ARGS, selectionArgs);
		return result;
	}
	
	public static Bundle buildDelete(String selection,
            String[] selectionArgs){
		Bundle result = new Bundle();
		result.putInt(IDatabase.EXTRA_ACTION, IDatabase.ACTION_DELETE);
		result.putString(IDatabase.EXTRA_SELECTION, selection);
		result.putStringArray(IDatabase.EXTRA_SELECTION_ARGS, selectionArgs);
		return result;
	}
	
	/**
	 * Subclasses return true to have insert and update encrypt String values.
	 */
	protected boolean autoEncrypt(){
		return false;
	}
	
	/**
	 * Only String values change; numbers, blobs and nulls pass through. A string is replaced only
	 * when encryption returns bytes and the Base64 text is non-empty, otherwise the plain value
	 * stays. Base64.DEFAULT wraps long output and adds a trailing newline, so stored text contains
	 * line breaks.
	 */
	private void encode(ContentValues cv){
		if(cv != null && autoEncrypt()){
			Iterator<Map.Entry<String, Object>> iterator = cv.valueSet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, Object> item = iterator.next();
				Object value = item.getValue();
				if(value instanceof String){
					try {
						byte[] inter = EncryptUtils.encryptByAES(((String) value).getBytes("UTF-8"), "PLACEHOLDER_SECRET_KEY24");
						if(inter != null){
							String encrypted = Base64.encodeToString(inter, Base64.DEFAULT);
							if(!TextUtils.isEmpty(encrypted)){
								item.setValue(encrypted);
							}
						}
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
		}
	}
}
