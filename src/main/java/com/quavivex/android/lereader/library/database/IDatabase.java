/*
 * Uri-addressed insert, query, update and delete contract that AbsDatabase implements, plus the
 * Bundle keys and action codes used by AbsTable's build helpers.
 */
package com.quavivex.android.lereader.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface IDatabase {
	String EXTRA_PROJECTION = "EXTRA_PROJECTION";
	String EXTRA_SELECTION = "EXTRA_SELECTION";
	String EXTRA_SELECTION_ARGS = "EXTRA_SELECTION_ARGS";
	String EXTRA_SORT_ORDER = "EXTRA_SORT_ORDER";
	String EXTRA_CONTENT_VALUES = "EXTRA_CONTENT_VALUES";
	String EXTRA_ACTION = "EXTRA_ACTION";
	/**
	 * Action codes run from 0 to 3 in the order insert, query, update, delete.
	 */
	int ACTION_INSERT = 0;
	int ACTION_QUERY = ACTION_INSERT + 1;
	int ACTION_UPDATE = ACTION_QUERY + 1;
	int ACTION_DELETE = ACTION_UPDATE + 1;
	
	String getType(Uri uri);

	Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder);

	Uri insert(Uri uri, ContentValues values);

	int delete(Uri uri, String where, String[] whereArgs);

	int update(Uri uri, ContentValues values, String where, String[] whereArgs);

}
