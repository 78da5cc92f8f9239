/*
 * Routes Uri-addressed requests to table objects and keeps a bookkeeping table, tabletable,
 * recording which registered tables already exist in the SQLite file. Subclasses supply a registry
 * map from table name to a Bundle holding the class name and Uri path. Every getReadableDatabase
 * or getWritableDatabase call compares that map with tabletable and creates the tables that are
 * missing. getType, query, insert, delete and update each resolve the Uri to a new AbsTable
 * instance, first through the subclass lookup and then through stored table_path rows, and return
 * null or 0 when no table is found.
 */
package com.quavivex.android.lereader.library.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class AbsDatabase extends SQLiteOpenHelper implements IDatabase{
	/**
	 * Static, so it is shared by all helpers; each constructor overwrites it with its runtime
	 * class name, and the last helper built sets the log tag.
	 */
	protected static String Tag = DatabaseHelperCache.class.getSimpleName();
	/**
	 * One row per created registered table: its name as primary key, its Uri path and its AbsTable
	 * class name.
	 */
	private static final String TABLE_TABLE = "tabletable";
	protected static final String KEY_URI_PATH = "KEY_URI_PATH";
	protected static final String KEY_CLASS_NAME = "KEY_CLASS_NAME";
	public AbsDatabase(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		Tag = getClass().getSimpleName();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(TABLE_TABLE).append(" (")
		.append("table_name TEXT PRIMARY KEY,")
		.append("table_path TEXT,")
		.append("class_name TEXT);");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only tabletable is dropped here; DatabaseHelperCache drops its registered tables before
		// calling this.
		db.execSQL("DROP TABLE "+TABLE_TABLE+";");
		onCreate(db);
	}
	
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Running checkTable on every open lets tables registered after the file was created still
		// be created on the next access.
		SQLiteDatabase result = super.getWritableDatabase();
		checkTable(result);
		return result;
	}
	
	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase result = super.getReadableDatabase();
		checkTable(result);
		return result;
	}
	
	/**
	 * Creates each registered table whose name is not yet in tabletable and records it there, all
	 * in one transaction. Any exception, including a duplicate key from insertOrThrow, is logged,
	 * and the transaction ends without being marked successful, so none of that pass's rows are
	 * kept.
	 */
	private void checkTable(SQLiteDatabase db){
		// Read before the transaction starts; names are compared exactly, so "Book" and "book"
		// count as different tables.
		List<String> cacheTableName = getTableNames(db);
		db.beginTransaction();
		try{
			Map<String, Bundle> tables = getRegistryTable();
			Iterator<String> iterator = tables.keySet().iterator();
			while(iterator.hasNext()){
				String tableName = iterator.next();
				if(!cacheTableName.contains(tableName)){
					createTable(db, tables.get(tableName));
					ContentValues cv = new ContentValues();
					cv.put("table_name", tableName);
					cv.put("class_name", tables.get(tableName).getString(KEY_CLASS_NAME));
					cv.put("table_path", tables.get(tableName).getString(KEY_URI_PATH));
					db.insertOrThrow(TABLE_TABLE, null, cv);
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			LogUtil.e(Tag, e.toString());
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Returns the table_name of every tabletable row in cursor order, or an empty list when the
	 * query yields no cursor.
	 */
	protected List<String> getTableNames(SQLiteDatabase db){
		List<String> result = new ArrayList<String>();
		Cursor cursor = db.query(TABLE_TABLE, new String[]{"table_name"}, null, null, null, null, null);
		if(cursor != null){
			try{
				for(boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()){
					String tableName = cursor.getString(cursor.getColumnIndex("table_name"));
					result.add(tableName);
				}
			}finally{
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Loads the named AbsTable class, calls its no-argument constructor and lets it issue its own
	 * CREATE statement; lookup and instantiation errors are only logged.
	 */
	private void createTable(SQLiteDatabase db, Bundle bundle){
		try {
			@SuppressWarnings("unchecked")
			Class<? extends AbsTable> cls = (Class<? extends AbsTable>) Class.forName(bundle.getString(KEY_CLASS_NAME));
			AbsTable table = cls.newInstance();
			table.onCreateTable(db);
		}catch (LinkageError e) {
			LogUtil.e(Tag, e.getMessage());
		}catch (ClassNotFoundException e) {
			LogUtil.e(Tag, e.getMessage());
		}catch (IllegalAccessException e) {
			LogUtil.e(Tag, e.getMessage());
		}catch (InstantiationException e) {
			LogUtil.e(Tag, e.getMessage());
		} 
	}
	
	/**
	 * Uses the subclass's in-memory lookup first, then the first tabletable row whose table_path
	 * equals the whole Uri string. A new AbsTable is built on every call, so no table state
	 * carries over between requests.
	 */
	private AbsTable getTableObject(Uri uri){
		Class<? extends AbsTable> cls = getTableClsFromUri(uri);
		if(cls == null){
			// getReadableDatabase also runs checkTable, so registered tables are recorded before
			// their stored paths are read.
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.query(TABLE_TABLE, null, "table_path=?", new String[]{uri.toString()}, null, null, null);
			if(cursor != null){
				if(cursor.moveToFirst()){
					String clsName = cursor.getString(cursor.getColumnIndex("class_name"));
					if(!TextUtils.isEmpty(clsName)){
						try {
							cls = (Class<? extends AbsTable>) Class.forName(clsName);
						} catch (ClassNotFoundException e) {
							LogUtil.e(Tag, e.getMessage());
						}catch (LinkageError e) {
							LogUtil.e(Tag, e.getMessage());
						}
					}
				}
				cursor.close();
			}
		}
		if(cls != null){
			try {
				return cls.newInstance();
			} catch (IllegalAccessException e) {
				LogUtil.e(Tag, e.getMessage());
			} catch (InstantiationException e) {
				LogUtil.e(Tag, e.getMessage());
			}
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		AbsTable table = getTableObject(uri);
		return table != null ? table.getType(uri) : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		AbsTable table = getTableObject(uri);
		Cursor result = null;
		if(table != null){
			SQLiteDatabase db = getReadableDatabase();
			result = table.query(db, projection, selection, selectionArgs, sortOrder);
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		AbsTable table = getTableObject(uri);
		Uri result = null;
		if(table != null){
			SQLiteDatabase db = getWritableDatabase();
			long row = table.insert(db, values);
			// The row id becomes the last path segment: a Uri ending in /books with row 7 gives
			// /books/7. With the default AbsTable.insert, a failed SQLite insert returns -1, which
			// gives /books/-1.
			result = ContentUris.withAppendedId(uri, row);
		}
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		AbsTable table = getTableObject(uri);
		int result = 0;
		if(table != null){
			SQLiteDatabase db = getWritableDatabase();
			result = table.delete(db, selection, selectionArgs);
		}
		return result;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		AbsTable table = getTableObject(uri);
		int result = 0;
		if(table != null){
			SQLiteDatabase db = getWritableDatabase();
			result = table.update(db, values, selection, selectionArgs);
		}
		return result;
	}
	
	/**
	 * Returns the class registered in memory for this Uri, or null to fall back to the tabletable
	 * lookup.
	 */
	public abstract Class<? extends AbsTable> getTableClsFromUri(Uri uri);
	
	/**
	 * Keyed by table name; each Bundle holds KEY_CLASS_NAME and KEY_URI_PATH.
	 */
	public abstract Map<String, Bundle> getRegistryTable();

}
