/*
 * Runs one ContentResolver operation on a worker thread. The operation is chosen by the integer
 * under EXTRA_ACTION, its arguments come from other Bundle keys, and the outcome goes back through
 * fireCallback().
 */
package com.quavivex.android.lereader.library.processor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * @说明 数据库操作的processor
 */
public class DatabaseProcessor extends AbsProcessor {

	public DatabaseProcessor(Context context, IProcessCallback callback) {
		super(context, callback);
	}

	@Override
	public void processInternal(Uri uri, Bundle bundle) {
		ContentResolver cr = getContext().getContentResolver();
		int action = -1;
		// A missing key leaves action at -1, which hits the default branch and reports an
		// IllegalArgumentException without touching the resolver.
		if(bundle.containsKey("EXTRA_ACTION")){
			action = bundle.getInt("EXTRA_ACTION");
		}
		String[] projection = bundle.getStringArray("EXTRA_PROJECTION");
		String selection = bundle.getString("EXTRA_SELECTION");
		String[] selectionArgs = bundle.getStringArray("EXTRA_SELECTION_ARGS");
		String sortOrder = bundle.getString("EXTRA_SORT_ORDER");
		ContentValues contentValues = bundle.getParcelable("EXTRA_CONTENT_VALUES");
		Object result = null;
		Exception resultError = null;
		try {
		switch (action) {
		case 0:
			result = cr.insert(uri, contentValues);
			break;
		case 1:
			// The Cursor is handed to the callback as is; nothing here closes it.
			result = cr.query(uri, projection, selection, selectionArgs, sortOrder);
			break;
		case 2:
			result = cr.update(uri, contentValues, selection, selectionArgs);
			break;
		case 3:
			result = cr.delete(uri, selection, selectionArgs);
			break;
		default:
			resultError = new  IllegalArgumentException(
					"process action miss, must be IDatabase.ACTION_QUERY or others.");
			break;
		}
		} catch (Exception e) {
			resultError = e;
		}
		fireCallback(uri, result , resultError);
	}

}
