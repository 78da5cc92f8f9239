/*
 * Exposes two databases through one ContentProvider authority. Each query, insert, update, delete
 * and getType call is forwarded to the IDatabase chosen by the Uri's first path segment. Both
 * helpers are created in onCreate(), and every operation goes through getDatabaseHandler(). An
 * unmatched Uri therefore yields null, or 0 for delete and update, rather than an exception.
 */
package com.quavivex.android.lereader.library.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.quavivex.android.lereader.library.database.DatabaseHelperCache;
import com.quavivex.android.lereader.library.database.DatabaseHelperClient;
import com.quavivex.android.lereader.library.database.IDatabase;

/**
 * @说明 对外提供的操作CacheDatabase,ClientDatabase的ContentProvider
 */
public class DatabaseProvider extends ContentProvider {
	private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int CODE_DATABASE_CACHE = 1;
	private static final int CODE_DATABASE_CLIENT= 101;
	private IDatabase mDatabaseCache;
	private IDatabase mDatabaseClient;

	static{
		// Each pattern needs exactly one segment after the database name. For example,
		// .../cachedatabase/books matches code 1, while .../cachedatabase alone or
		// .../cachedatabase/a/b matches nothing.
		mUriMatcher.addURI("com.quavivex.android.lereader.database.authority", "cachedatabase/*", CODE_DATABASE_CACHE);
		mUriMatcher.addURI("com.quavivex.android.lereader.database.authority", "clientdatabase/*", CODE_DATABASE_CLIENT);
	}
	
	@Override
	public boolean onCreate() {
		mDatabaseCache = new DatabaseHelperCache(getContext());
		mDatabaseClient = new DatabaseHelperClient(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		IDatabase dbh = getDatabaseHandler(uri);
		return dbh != null ? dbh.query(uri, projection, selection, selectionArgs, sortOrder) : null;
	}

	@Override
	public String getType(Uri uri) {
		IDatabase dbh = getDatabaseHandler(uri);
		return dbh != null ? dbh.getType(uri) : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		IDatabase dbh = getDatabaseHandler(uri);
		return  dbh != null ? dbh.insert(uri, values) : null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		IDatabase dbh = getDatabaseHandler(uri);
		return  dbh != null ? dbh.delete(uri, selection, selectionArgs) : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		IDatabase dbh = getDatabaseHandler(uri);
		return  dbh != null ? dbh.update(uri, values, selection, selectionArgs) : 0;
	}
	
	private IDatabase getDatabaseHandler(Uri uri){
		IDatabase result = null;
		// match() returns NO_MATCH for a foreign authority or path, which falls to the default
		// branch and leaves the result null.
		int code = mUriMatcher.match(uri);
		switch (code) {
		case CODE_DATABASE_CACHE:
			result = mDatabaseCache;
			break;
		case CODE_DATABASE_CLIENT:
			result = mDatabaseClient;
			break;
		default:
			break;
		}
		return result;
	}

}
