/*
 * Manages an app update through static state set by init: a callback handler, a dialog theme and a
 * cache directory. Update info is fetched through the handler, either by callback or on a pool
 * thread, and serialized into a cache file; checkUpdateInfo later reads it back and, if the
 * handler agrees, shows a themed dialog, passing the APK path when a finished download exists.
 * downloadUpgradeApp streams the APK on a pool thread into a temp file and renames it to the fixed
 * APK name when the size matches. It reports progress, completion or failure on the main thread,
 * and install opens the file. init must run before fetchUpdateInfo and checkUpdateInfo, otherwise
 * checkInit throws.
 */
package com.quavivex.android.lereader.library.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivex.android.lereader.library.processor.ExecutorPool;
import com.quavivex.android.lereader.library.reusable.IObjectCacher;
import com.quavivex.android.lereader.library.utils.FileUtil;
import com.quavivex.android.lereader.library.utils.HttpUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * APP更新
 */
public class AppUpdate {
	private static final String Tag = AppUpdate.class.getSimpleName();
	private static final String CACHE_FILE_NAME = "updateInfo";
	private static final String APK_POST_NAME = "_QuavivexUpdate.apk";
	private static final String DOWNLOAD_POST_NAME = ".temp";
	
	private static IAppUpdate mHandler;
	private static int mDialogTheme;
	
	private static Future<?> mDownloadTask;
	
	/*package*/ static String mCacheDir;
	/**
	 * 初始化
	 * @param cacheDir 缓存目录
	 * @param handler
	 * @param dialogTheme 显示哪个应用更新的Theme
	 */
	public static void init(String cacheDir, IAppUpdate handler, int dialogTheme){
		// Only the first handler is kept; later calls still replace the directory and theme.
		if(mHandler == null){
			mHandler = handler;
		}
		mCacheDir = cacheDir;
		// Cached file names are appended directly, so a trailing separator is needed: "/x/cache"
		// becomes "/x/cache/", giving "/x/cache/updateInfo".
		if(!mCacheDir.endsWith(File.separator)){
			mCacheDir += File.separator;
		}
		mDialogTheme = dialogTheme;
	}
	
	/**
	 * 获取升级信息
	 * @param completeRunnable 完成后执行的任务
	 */
	public static void fetchUpdateInfo(boolean handleResult, final Runnable completeRunnable){
		// checkInit either returns true or throws, so an uninitialized call never fails silently.
		if(checkInit()){
			if(handleResult){
				// The handler fetches on its own and must call saveObject, and completeRunnable
				// runs inside saveObject on whatever thread the handler uses.
				mHandler.fetchUpdateInfo(new IObjectCacher() {
					@Override
					public void saveObject(Serializable obj) {
						if(!FileUtil.writeObject(mCacheDir + CACHE_FILE_NAME, obj)){
							LogUtil.w(Tag, "保存升级信息失败，保存路径：" + mCacheDir + CACHE_FILE_NAME);
						}
						if(completeRunnable != null){
							completeRunnable.run();
						}
					}
				});
			}else{
				// A null result skips the write, but completeRunnable still runs.
				ExecutorPool.getInstance().submit(1, new Runnable() {
					@Override
					public void run() {
						Serializable obj = mHandler.fetchUpdateInfoForResult();
						if(obj != null){
							if(!FileUtil.writeObject(mCacheDir + CACHE_FILE_NAME, obj)){
								LogUtil.w(Tag, "保存升级信息失败，保存路径：" + mCacheDir + CACHE_FILE_NAME);
							}
						}
						if(completeRunnable != null){
							completeRunnable.run();
						}
					}
				});
			}
		}
	}
	
	/**
	 * 检查升级信息，自动弹窗
	 * @param context
	 * @return 是否有升级
	 */
	public static boolean checkUpdateInfo(Context context){
		if(checkInit()){
			Serializable obj = FileUtil.readObject(mCacheDir + CACHE_FILE_NAME);
			// The dialog is only built when a cached object exists and the handler reports that an
			// update is needed.
			if(obj != null && mHandler.checkUpdateInfo(obj)){
				Dialog dialog = new Dialog(context, mDialogTheme);
				File file = new File(mCacheDir + APK_POST_NAME);
				String path = null;
				// A null path tells showUpdateInfo that no downloaded APK is present yet.
				if(file.exists()){
					path = mCacheDir + APK_POST_NAME;
				}
				mHandler.showUpdateInfo(dialog, obj, path);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 安装app
	 * @param context
	 * @param apkPath apk路径
	 */
	public static void install(Context context, String apkPath){
		if(!TextUtils.isEmpty(apkPath)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 下载升级app
	 * @param urlPath 下载app的url
	 * @param dialog 升级用的Dialog
	 */
	public static void downloadUpgradeApp(String urlPath, Dialog dialog){
		// A new download starts only when none is pending or running; the runnable clears
		// mDownloadTask in its finally block, so a later call can start again.
		if(mDownloadTask == null || mDownloadTask.isCancelled() || mDownloadTask.isDone()){
			mDownloadTask = ExecutorPool.getInstance().submit(2, new DownloadAppRunnable(urlPath, dialog ,mHandler));
		}
	}
	
	private static boolean checkInit(){
		boolean init = mHandler != null;
		if(!init){
			throw new RuntimeException("必须在Application的onCreate()执行AppUpdate.init()方法");
		}
		return init;
	}
	
	/*package*/ static class DownloadAppRunnable implements Runnable{
		private String mUrl;
		Dialog mDialog;
		IAppUpdate mUpdateHandler;
		private Handler mHandler;
		public DownloadAppRunnable(String url, Dialog dialog, IAppUpdate handler){
			mUrl = url;
			mDialog = dialog;
			mUpdateHandler = handler;
			// Bound to the main looper, so every IAppUpdate callback is posted to the main thread.
			mHandler = new Handler(Looper.getMainLooper());
		}
		/**
		 * Posted runnables read these fields when they run, not when they are posted.
		 */
		int mTotalByte;
		int mDownloadByte;
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			boolean complete = false;
			RandomAccessFile out = null;
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			File file = new File(mCacheDir + CACHE_FILE_NAME + DOWNLOAD_POST_NAME);
			try {
				conn = HttpUtil.createConnection(mUrl, null, null);
				if(conn != null){
					conn.connect();
					// An unknown length (-1) becomes 0, which takes the "App size is 0" branch and
					// ends in the failure callback.
					mTotalByte = Math.max(conn.getContentLength(), 0);
					if(mTotalByte > 0){
						is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						// Removes any earlier temp data so the new download starts from an empty
						// file.
						if(file.exists()){
							file.delete();
						}
						FileUtil.createFileDir(mCacheDir);
						file.createNewFile();
						if(file.exists()){
							out = new RandomAccessFile(file, "rw");
							out.seek(0);// 移到头开始写入
							int byteCount = 6096;
							byte[] bytes = new byte[byteCount];
							int count = -1;
							int lastDownloadByte = mDownloadByte;// 上次通知更新时的下载量
							while(true){
								count = bis.read(bytes, 0, byteCount);
								if(count != -1){//没有读到结束
									mDownloadByte += count;
									out.write(bytes, 0, count);
									// A progress post happens once more than 4096 bytes have
									// arrived since the last one; with full 6096-byte reads that
									// is every read, e.g. at 6096, then 12192.
									if(mDownloadByte - lastDownloadByte > 4096){//通知更新进度
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												mUpdateHandler.downloadProgress(mTotalByte, mDownloadByte);
											}
										});
										lastDownloadByte = mDownloadByte;
									}
								}else{
									break;
								}
							}
							// The file is promoted only when the bytes read equal Content-Length,
							// so a short stream leaves complete false.
							if(mTotalByte == mDownloadByte){
								File appFile = new File(mCacheDir + APK_POST_NAME);
								// Deleting the old APK first lets the rename put the new file
								// under the same name.
								if(appFile.exists()){
									appFile.delete();
								}
								boolean ret = file.renameTo(appFile);
								if(ret){
									complete = true;
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											mUpdateHandler.downloadProgress(mTotalByte, mDownloadByte);
											mUpdateHandler.onDownloadAppComplete(mDialog, mCacheDir + APK_POST_NAME);
										}
									});
								}else{
									LogUtil.e(Tag, "Download App complete, but save fail.");
								}
							}
						}
					}else{
						LogUtil.e(Tag, "App size is 0.");
					}
				}
			} catch (IOException e) {
				LogUtil.e(Tag, e.getMessage());
			}catch (Exception e) {
				// 失败在下面统一通知
			}finally{
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if(conn != null){
					conn.disconnect();
				}
				if(out != null){
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				// Cleared on every exit path so downloadUpgradeApp can submit a new task.
				mDownloadTask = null;
			}
			// Every outcome without a successful rename leads here, including a missing
			// connection, a zero length, a size mismatch, a failed rename or an exception.
			if(!complete){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mUpdateHandler.onDownloadAppFail(mDialog);
					}
				});
			}
		}
	}
}
