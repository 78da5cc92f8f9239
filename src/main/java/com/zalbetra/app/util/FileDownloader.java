/*
 * Downloads a URL to a local file on an AsyncTask background thread, reporting progress through a
 * callback and a custom notification. Each instance registers itself in sFileDownloaderMap, keyed
 * by URL, when constructed and removes itself in onPostExecute. A per-URL DownloadBean is shared
 * through sMapCache and outlives the task. doInBackground tries quickUrl first when enabled and
 * falls back to url on null. downloadFile writes in append mode, can resume from the existing file
 * length, and posts messages 2001 and 2002 to the handler to update or cancel notifications.
 * cancel or stop set a volatile flag that the read loop checks.
 */
package com.zalbetra.app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalbetra.app.R;
import com.zalbetra.app.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * 文件下载器，自定义
 *
 */
public class FileDownloader extends AsyncTask<Void, Integer, File> {

	private static final String TAG = "FileDownloader";
	private static boolean isDebug = true; // 调试

	private String url = "";
	private String filename = "";
	private IDownloaderProgressResult progressResult;
	private IDownloaderResult result;
	private long lastUpdateTime ;

	/**
	 * Registry of live downloaders keyed by URL, guarded by synchronizing on the map itself. A
	 * second instance for the same URL replaces the first entry, and notifyAll wakes any thread
	 * waiting on the map.
	 */
	public static HashMap<String, FileDownloader> sFileDownloaderMap = new HashMap<String, FileDownloader>(); // 当前正在下载的请求
	/**
	 * Per-URL bean cache that this class only ever adds to. A later downloader for the same URL
	 * reuses the earlier bean, including its original filePath.
	 */
	private static HashMap<String, DownloadBean> sMapCache = new HashMap<String, DownloadBean>();

	/**
	 * Volatile because cancel runs on another thread while the read loop on the background thread
	 * polls this flag.
	 */
	private volatile boolean isCancel = false;
	private DownloadBean currentBean = null;

	/**
	 * Counts failures per instance and is never reset. It is shared between the quickUrl and url
	 * attempts, so redownloading allows at most one retry in the instance's lifetime.
	 */
	private int reDownloadTimes = 0; // 失败重新下载的次数

	private boolean isAllowsRedownload = false; // 失败后是否允许重新下载
	private boolean isAllowsContinueDownload = false; // 是否允许断点下载
	private long lastTime = 0L;
	private boolean isWorking = false; // 当前是否正在下载
	private IDownloadCancelListener cancelListener = null;
	
	//----------------通知栏支持-----------------//
	Notification notification;
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	NotificationCompat.Builder mBuilder;
	/**
	 * Message 2001 carries bytes done in arg1 and the total in arg2, and refreshes the custom
	 * notification. Message 2002 cancels the notification posted by showNotification. Example:
	 * 512000 of 1024000 gives 50%.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				// Multiplying by 100.0f first makes the division floating point, so partial
				// progress is not truncated to 0.
				int rate = (int) (100.0f * msg.arg1 / msg.arg2);
				remoteViews.setTextViewText(R.id.notificationPercent, rate + "%");
				remoteViews.setProgressBar(R.id.notificationProgress, 100, rate, false);
				notificationManager.notify(notification_id, notification);
				notificationManager.notify(notification_id, notification);
				break;
			case 2002:
				if (manager != null) {
					manager.cancel(currentNotifyId);
				}
				break;
			}
		}
	};
	private Context mContext;
	private String quickUrl;
	private boolean isUseQuickUrl;

	public interface IDownloaderResult {
		public void setDownloadFile(File file);
	}


	public interface IDownloaderProgressResult {
		public void setDownloadFile(File file);

		void updateProgress(int total,int downloadProgress);
	}


	/**
	 * Progress record shared through sMapCache. In this class, status is set to IDLE on creation
	 * and to WORKING once writing begins.
	 */
	public class DownloadBean {
		public String filePath;
		public int progress;// 当前下载的进度
		public int status;
		public int total; // 该文件的总大小
		public String url; // 下载文件的链接

		public DownloadBean() {
			super();
		}
	}

	/**
	 * Only this constructor supplies a Context, which downloadFile passes to createNotification,
	 * and the progress callback.
	 */
	public FileDownloader(String url, String filename,
			IDownloaderProgressResult progressResult, Context context) {
		this.url = url;
		this.filename = filename;
		this.progressResult = progressResult;
		mContext = context;
		init();
	}
	
	public FileDownloader(String url, String filename,
			IDownloaderResult result) {
		this.url = url;
		this.filename = filename;
		this.result = result;
		init();
	}

	/**
	 *
	 * @param quickUrl 快速下载地址
	 * @param url 正式下载地址
	 * @param filename 存储地址
     */
	public FileDownloader(String quickUrl, String url,boolean isUseQuickUrl, String filename, IDownloaderResult result) {
		// quickUrl is tried first only when isUseQuickUrl is true. url stays the key for both
		// static maps.
		this.quickUrl = quickUrl;
		this.url = url;
		this.filename = filename;
		this.result = result;
		this.isUseQuickUrl = isUseQuickUrl;
		init();
	}


	/**
	 * Registration happens in the constructor, so an instance is listed before execute is called.
	 * An existing bean for the url is reused as is, so its filePath may differ from this filename.
	 */
	private void init() {
		synchronized (sFileDownloaderMap) {
			sFileDownloaderMap.put(url, this);
			sFileDownloaderMap.notifyAll();
		}
		if (sMapCache.get(url) != null) {
			currentBean = sMapCache.get(url);
		} else {
			currentBean = new DownloadBean();
			currentBean.status = IDLE;
			currentBean.filePath = filename;
			currentBean.url = url;
			sMapCache.put(url, currentBean); // 缓存
		}
	}

	/**
	 * Besides flagging cancellation, posts message 2002 to cancel the showNotification
	 * notification, but only after showNotification has run.
	 */
	public void stop() {
		isCancel = true;
		if (isUpdateNotify && notifyBuilder != null) {
			handler.sendEmptyMessage(2002);
		}
	}

	public boolean isAllowsRedownload() {
		return isAllowsRedownload;
	}

	public void setAllowsRedownload(boolean isAllowsRedownload) {
		this.isAllowsRedownload = isAllowsRedownload;
	}

	public FileDownloader setAllowsContinueDownload(boolean isAllowsContinueDownload) {
		this.isAllowsContinueDownload = isAllowsContinueDownload;
		return this;
	}

	@Override
	protected File doInBackground(Void... params) {
		File downloadFile = null;
		// A quickUrl attempt that returns null falls back to url. That covers an empty quickUrl, a
		// text/plain response and a failure after retries.
		if(isUseQuickUrl){
			downloadFile = downloadFile(quickUrl,filename);
			if(downloadFile == null){
				downloadFile = downloadFile(url,filename);
			}
		}else{
			downloadFile = downloadFile(url,filename);
		}
		return downloadFile;
	}

	@Override
	protected void onPostExecute(File result) {
		isWorking = false;
		synchronized (sFileDownloaderMap) {
			sFileDownloaderMap.remove(url);
			sFileDownloaderMap.notifyAll();
		}

		if (!isCancel) {
			if (this.result != null) {
				this.result.setDownloadFile(result);
			} else if (progressResult != null) {
				progressResult.setDownloadFile(result);
			}
		}else{
			// A cancelled download still returns its partial file. Here that file is only marked
			// with deleteOnExit.
			if (result!=null && result.exists()) {
				result.deleteOnExit();
			}
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		}
	}

	public void cancel() {
		cancel(null);
	}


	/**
	 * Only sets the flag. The read loop stops after its current chunk and the listener fires in
	 * onPostExecute. cancel() passes null, which clears any earlier listener.
	 */
	public void cancel(IDownloadCancelListener cancelListener) {
		isCancel = true;
		this.cancelListener = cancelListener;
	}

	public boolean isWorking() {
		return isWorking;
	}

	private static final int IDLE = 0;
	private static final int PAUSE = 1;
	private static final int COMPLETED = 2;// 完成
	private static final int WORKING = 3;
	
	/**
	 * 创建通知栏
	 */
	public void createNotification(Context context) {
		// Builds the custom-layout notification that message 2001 updates. It is posted under
		// notification_id, which stays 0, and is separate from the one showNotification tracks.
		remoteViews = new RemoteViews("com.zalbetra.app", R.layout.notification_item);
		remoteViews.setTextViewText(R.id.notificationTitle, "正在下载");
		remoteViews.setTextViewText(R.id.notificationPercent, "0%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, true);

		mBuilder = new NotificationCompat.Builder(context);

		mBuilder.setContent(remoteViews)
				.setTicker("开始下载")
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
				.setOngoing(true)
				.setSmallIcon(R.drawable.ic_launcher);
		notification = mBuilder.build();
		// Plain assignment replaces the ongoing flag set by setOngoing, leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除该通知

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notification.icon = R.drawable.ic_launcher;// 设置在状态栏显示的通知图标

		updateIntent = new Intent(context, HomeActivity.class);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(context, 0, updateIntent, 0);

		notification.contentIntent = pendingIntent;// 该通知要启动的Intent
		notificationManager.notify(notification_id, notification);// 把该通知显示到通知栏
		
	}


	public File downloadFile(String urlAddr, String fullSaveFilePath) {
		File retFile = null;
		// 下载文件工具类
		if (!TextUtils.isEmpty(urlAddr)) {
            InputStream in = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(urlAddr);
                URLConnection conn = url.openConnection();
				// A text/plain response returns null without retrying. A null content type throws
				// and goes to the catch and retry path instead.
				if(conn.getContentType().startsWith("text/plain")){
					return null;
				}
                in = conn.getInputStream();
                if (in != null) {
                    // Returns -1 when the length is unknown or above Integer.MAX_VALUE.
                    int totalProgress = conn.getContentLength();// 总进度
                    int downloadProgress = 0;
                    File file = new File(fullSaveFilePath);
                    // 如果文件不存在，则重新下载
                    if (!file.exists()) {		// 新文件
                        file.getParentFile().mkdirs();	// 创建文件的目录
                        file.createNewFile();
                    } else {		// 否则，对于之前下载保存好的文件，看是否要继续下载
                        // Example with a server length of 1000: a local file of 1000 returns at
                        // once, 400 skips 400 input bytes and appends the remaining 600, and 1200
                        // restarts from zero. No Range header is sent, so skipped bytes are still
                        // fetched.
                        if (isAllowsContinueDownload) {// 允许断点续传
                        	downloadProgress = (int) file.length();// 已经下载的大小
                        	 if (totalProgress == downloadProgress) {// 下载完毕
                                 retFile = file;
                                 return retFile;
                             } else if (totalProgress < downloadProgress) {// 本地文件比服务器文件大，重新下载
                                 file.delete();
                                 file.createNewFile();
                                 downloadProgress = 0;
                             } else {// 断点续传
                                 in.skip(downloadProgress);// 光标移到到当前下载的位置
                             }
                        } else {
                            file.delete();
                            file.createNewFile();
                        }
                    }
                    createNotification(mContext);
                    // Append mode lets a resumed download continue after the existing bytes. New
                    // or recreated files are empty, so appending starts at the beginning.
                    fos = new FileOutputStream(file, true);
                    if (currentBean != null) {
						currentBean.status = WORKING;
					}
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // isCancel is checked before each 1 KB read, so cancelling leaves a partial
                    // file that is still returned as retFile.
                    while (!isCancel && (length = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        downloadProgress += length;
						if(progressResult != null){
							// Called on the background thread once per chunk, so implementations
							// must move any UI work to the UI thread themselves.
							progressResult.updateProgress(totalProgress,downloadProgress);
						}
                        Message msg = handler.obtainMessage(2001);
						msg.arg1 = downloadProgress;
						msg.arg2 = totalProgress;
						handler.sendMessage(msg);
                    }
                    fos.flush();

                    retFile = file;
                    // Message 2002 cancels only the showNotification notification, and only if one
                    // was shown. The createNotification one is untouched.
                    handler.sendEmptyMessageDelayed(2002, 2000);	// 下载完成后，两秒钟取消通知
                    Log.i("Kestrel", "文件" + filename + "下载完成！");
                }
            } catch (Exception e) {
                // A network error or a null content type counts as one attempt. A retry reuses the
                // same file and so lands in the resume or delete branch.
                e.printStackTrace();
                saveDownloadInfo();
                reDownloadTimes++;

                if (isAllowsRedownload && reDownloadTimes < 2) {
                	Log.i("Kestrel", "失败重载");
                    // 对于失败的请求，如果允许重新下载的话
                    retFile = downloadFile(urlAddr, fullSaveFilePath);
                }
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return retFile;
	}

	public void setNotifyProgress(boolean isAllowsNotifyProgress) {
		this.isAllowsNotifyProgress = isAllowsNotifyProgress;
	}

	private void saveDownloadInfo() {

	}
	
	//----------------------通知栏-----------------------//
	private static int notifyId = 0;
	private int notification_id = 0;
	private NotificationManager manager = null;
	private NotificationCompat.Builder notifyBuilder = null;
	private boolean isUpdateNotify = false;
	private boolean isAllowsNotifyProgress = false;
	private int currentNotifyId = -1;

	/**
	 * 创建Notification,显示在通知栏
	 * 
	 * @param context
	 */
	public void showNotification(Context context) {
		isUpdateNotify = true;
		// The static counter is shared by all instances, so each call gets a fresh id starting at
		// 1. currentNotifyId keeps this instance's id so message 2002 can cancel it.
		notifyId++;
		currentNotifyId = notifyId;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyBuilder = new NotificationCompat.Builder(context);
		notifyBuilder.setAutoCancel(false);
		notifyBuilder.setWhen(System.currentTimeMillis());// 设置该通知发生的时间
		notifyBuilder.setTicker("文件下载");// 设置在status bar上显示的提示文字
		notifyBuilder.setContentTitle("下载更新包");// 设置通知标题
		notifyBuilder.setContentText("");// TextView中显示的详细内容
		// Indeterminate is true, so the value 50 is never shown and the bar just animates.
		notifyBuilder.setProgress(100, 50, true);// 设置通知栏显示带进度条的Notification
		notifyBuilder.setSmallIcon(R.mipmap.ic_launcher);// 设置该通知的图标
		notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));// 设置通知的大图标
		notifyBuilder.setDefaults(Notification.DEFAULT_LIGHTS);// 设置通知的默认参数
		// From API 11 on, tapping opens HomeActivity with NEW_TASK and CLEAR_TOP.
		// FLAG_UPDATE_CURRENT updates any matching existing PendingIntent.
		if (Build.VERSION.SDK_INT < 11) {
			notifyBuilder.setContentIntent(PendingIntent.getActivity(context, 0, null, 0));
		} else {
			Intent aIntent = new Intent(context, HomeActivity.class);
			aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notifyBuilder.setContentIntent(PendingIntent.getActivity(
					context, 0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		Notification notification = notifyBuilder.build();
		manager.notify(notifyId, notification);
	}
	
	private void showLog(String msg) {
		if (isDebug) Log.d(TAG, msg);
	}
	
	public interface IDownloadCancelListener{
		public void onCancel();
	}
	
}
