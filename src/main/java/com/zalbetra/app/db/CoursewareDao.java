package com.zalbetra.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalbetra.app.bean.TrainingDetailData;
import com.zalbetra.app.request.TrainingDetailResponse;
import com.zalbetra.app.util.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的课件：课件详情存入数据库，课件图片下载到本地（FileDownloader），离线时从本地显示
 */
public class CoursewareDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "courseware.db";
	private static final String TABLE = "courseware";
	private static CoursewareDao sInstance;
	private Context mContext;

	public static synchronized CoursewareDao getsInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new CoursewareDao(context.getApplicationContext());
		}
		return sInstance;
	}

	private CoursewareDao(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (training_id TEXT PRIMARY KEY, collect_type TEXT, data TEXT, created_at INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 课件是否已下载 */
	public synchronized boolean checkDataExist(String trainingId) {
		Cursor c = getReadableDatabase().query(TABLE, new String[]{"training_id"}, "training_id=?",
				new String[]{String.valueOf(trainingId)}, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** 保存课件，并把课件图片逐张下载到本地 */
	public void insertData(final TrainingDetailResponse response) {
		save(response);
		List<TrainingDetailData> list = response.getList();
		if (list == null) {
			return;
		}
		File dir = new File(mContext.getFilesDir(), "courseware");
		for (int i = 0; i < list.size(); i++) {
			final TrainingDetailData data = list.get(i);
			if (data.getPicture() == null || TextUtils.isEmpty(data.getPicture().getUrl())) {
				continue;
			}
			String fileName = new File(dir, response.getTrainingId() + "_" + i + ".jpg").getAbsolutePath();
			new FileDownloader(data.getPicture().getUrl(), fileName, new FileDownloader.IDownloaderProgressResult() {
				@Override
				public void setDownloadFile(File file) {
					if (file != null && file.exists()) {
						data.setLocalPath(file.getAbsolutePath());
						save(response);
					}
				}

				@Override
				public void updateProgress(int total, int downloadProgress) {
				}
			}, mContext).execute();
		}
	}

	/** 按训练ID取出已下载的课件 */
	public synchronized TrainingDetailResponse findDataById(String trainingId) {
		Cursor c = getReadableDatabase().query(TABLE, new String[]{"data"}, "training_id=?",
				new String[]{String.valueOf(trainingId)}, null, null, null);
		try {
			return c.moveToFirst() ? new Gson().fromJson(c.getString(0), TrainingDetailResponse.class) : null;
		} finally {
			c.close();
		}
	}

	/** 全部已下载的课件，最近下载的在前 */
	public synchronized List<TrainingDetailResponse> findAllData() {
		List<TrainingDetailResponse> list = new ArrayList<TrainingDetailResponse>();
		Cursor c = getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, "created_at DESC");
		try {
			while (c.moveToNext()) {
				list.add(new Gson().fromJson(c.getString(0), TrainingDetailResponse.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private synchronized void save(TrainingDetailResponse response) {
		ContentValues cv = new ContentValues();
		cv.put("training_id", response.getTrainingId());
		cv.put("collect_type", response.getCollectType());
		cv.put("data", new Gson().toJson(response));
		if (checkDataExist(response.getTrainingId())) {
			getWritableDatabase().update(TABLE, cv, "training_id=?", new String[]{response.getTrainingId()});
		} else {
			cv.put("created_at", System.currentTimeMillis());
			getWritableDatabase().insert(TABLE, null, cv);
		}
	}
}
