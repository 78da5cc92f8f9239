/*
 * Manages a plugin list and plugin downloads under one directory set by the static init. init must
 * run first, because both list methods check for the handler. A fetched list goes through the
 * handler to an IObjectCacher that serializes it to the "plugins" file, and
 * loadPluginListFromCache reads that file back for the same handler to parse. Downloads run on
 * ExecutorPool and stream into a "tmp" file. The tmp file is renamed to the plugin name plus
 * suffix only if the byte count matches Content-Length, and every callback is posted to the main
 * thread.
 */
package com.quavivex.android.lereader.library.plugins;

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
import java.util.List;

/**
 * 插件工具类<br/>
 * 提供从网络获取插件列表,以及从本地磁盘缓存中获取插件列表<br/>
 * 提供下载插件方法<br/>
 */
public class Plugin {
	private static final String Tag = Plugin.class.getSimpleName();

    private static String mPluginDir;
	private static IPluginHandler mPluginHandler;
    private static final String CACHE_FILE_NAME = "plugins";
    private static final String CACHE_FILE_NAME_TMP = "tmp";

    /**
     * Once a handler is stored, later calls keep it but still replace the directory. A trailing
     * separator is added so paths join by plain concatenation, e.g. "/data/p" becomes "/data/p/".
     */
    public static void init(IPluginHandler iPluginHandler, String pluginPath) {
        if (mPluginHandler == null) {
            mPluginHandler = iPluginHandler;
        }
        mPluginDir = pluginPath;
        if (!mPluginDir.endsWith(File.separator)) {
            mPluginDir += File.separator;
        }
    }
	
	/**
	 * 从服务器获取插件列表并写入磁盘
	 */
	public void loadPluginListFromServer(){
		if(checkInit()){
            mPluginHandler.fetchPluginsList(new IObjectCacher() {
                @Override
                public void saveObject(Serializable serializable) {
                    // A failed write is only logged; no error reaches the caller.
                    if(!FileUtil.writeObject(mPluginDir + CACHE_FILE_NAME, serializable)){
                        LogUtil.w(Tag, "保存升级信息失败，保存路径：" + mPluginDir + CACHE_FILE_NAME);
                    }
                }
            });
		}
	}
	
	/**
	 * 读取磁盘组件列表cache
	 * @return
	 */
	public List<IPlugin> loadPluginListFromCache(){
		List<IPlugin> PluginList = null;
		if(checkInit()){
			// Whatever FileUtil.readObject returns, including for a missing file, is passed to the
			// handler unchecked.
			Serializable object = FileUtil.readObject(mPluginDir + CACHE_FILE_NAME);
			PluginList = mPluginHandler.parsePluginList(object);
		}
		return PluginList;
	}
	
	/**
	 * 下载插件<br>
	 * 先写入tmp临时文件，下载完整后重命名为插件文件<br>
	 * 成功则回调下载包地址，失败则回调错误信息<br>
	 * 
	 * @param plugin
	 * @param iDownloadCallback
	 */
	public void downloadPlugin(IPlugin plugin, IDownloadCallback iDownloadCallback){
		// Returns at once; success or failure arrives only through the callback.
		ExecutorPool.getInstance().submit(2, new DownloadPluginRunnable(plugin, iDownloadCallback));
	}
	
	/**
	 * Reads the static directory when it runs, so init must have set it by then.
	 */
	static class DownloadPluginRunnable implements Runnable{

		private IPlugin mPlugin;
		/**
		 * These are fields so the posted runnables can read them. A posted runnable reads them
		 * when the main thread executes it, not when it was posted.
		 */
		int mDownloadByte, mTotalByte;
		IDownloadCallback mCallback;
		private Handler mHandler;
		
		public DownloadPluginRunnable(IPlugin Plugin, IDownloadCallback iDownloadCallback) {
			this.mPlugin = Plugin;
			this.mCallback = iDownloadCallback;
			// Bound to the main looper, so every callback runs on the UI thread whichever pool
			// thread does the download.
			mHandler = new Handler(Looper.getMainLooper());
		}
		
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);//进程优先级  低
			
			
			boolean succeed = false;
			InputStream inputStream = null;
			HttpURLConnection httpURLConnection = null;
			RandomAccessFile outputStream = null;
			String errorMsg = null;
			File tmpFile = new File(mPluginDir + CACHE_FILE_NAME_TMP);
			// 中途失败时跳出，释放资源后统一回调失败
			download:
			try {
				httpURLConnection = HttpUtil.createConnection(
						mPlugin.getInstallPath()
						, null
						, null);
                // break download leaves the try and runs finally. It then reaches the failure
                // callback because succeed is still false.
                if (httpURLConnection == null) {
                    break download;
                }
				httpURLConnection.connect();
				// getContentLength gives -1 when the length is unknown; max clamps it to 0, so
				// unknown and empty responses both fail here.
				mTotalByte = Math.max(httpURLConnection.getContentLength(), 0);
				if(mTotalByte <= 0){
					errorMsg = "App size is 0.";
					LogUtil.e(Tag, errorMsg);
					break download;
				}
				inputStream = httpURLConnection.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				// A leftover tmp file is removed, and the directory is created before
				// createNewFile so that call has somewhere to write.
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				FileUtil.createFileDir(mPluginDir);
				tmpFile.createNewFile();
				if (!tmpFile.exists()) {
					break download;
				}
				outputStream = new RandomAccessFile(tmpFile, "rw");
				outputStream.seek(0);
				byte[] data = new byte[6096];
				int len;
				int lastDownloadByte = mDownloadByte;
				while ((len = bis.read(data, 0, data.length)) != -1) {
					mDownloadByte += len;
					outputStream.write(data, 0, len);
					// A progress update is posted once more than 4096 bytes have arrived since the
					// last one. For example, a run of reads adding 5000 bytes posts once and
					// resets the baseline to the new total.
					if ((mDownloadByte - lastDownloadByte) > 4096) {
						if(null != mCallback) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mCallback.onDownloadProgress(mDownloadByte, mTotalByte);
								}
							});
						}
						lastDownloadByte = mDownloadByte;
					}
				}
				// A byte count that differs from Content-Length is treated as a failure, and the
				// tmp file stays on disk.
				if (mTotalByte != mDownloadByte) {
					break download;
				}
                final File appFile = new File(mPluginDir + mPlugin.getPluginName() + mPlugin.getPluginFileSuffix());
                // Any existing plugin file is removed before the rename takes its name.
                if(appFile.exists()){
                    appFile.delete();
                }
				if (tmpFile.renameTo(appFile)) {
					if(null != mCallback) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mCallback.onDownloadProgress(mTotalByte, mDownloadByte);
								mCallback.onDownloadSuccess(appFile.getAbsolutePath());
							}
						});
					}
					// succeed becomes true only after the rename works and success has been
					// posted.
					succeed = true;
				} else {
					errorMsg = "Download App complete, but save fail.";
					LogUtil.e(Tag, errorMsg);
				}
			} catch (IOException e) {
				errorMsg = e.getMessage();
				LogUtil.e(Tag, errorMsg);
			} catch (Exception e) {
				errorMsg = e.getMessage();
				LogUtil.e(Tag, errorMsg);
			} 
			finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
			} 
			
			// Failures are reported with code -1. A null or empty message is replaced with a
			// generic one that includes the plugin name.
			if (!succeed) {
				if(null != mCallback){
					if(TextUtils.isEmpty(errorMsg)){
						errorMsg = "download plugin:" + mPlugin.getPluginName() + "fail";
					}
					final String msg = errorMsg;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallback.onDownloadFail(-1, msg);
						}
					});
				}
			} 
		}
		
	}
	
	/**
	 * Throws instead of returning false, so callers testing the result only ever see true.
	 */
	private static boolean checkInit(){
		boolean hasInit = mPluginHandler != null;
		if(!hasInit){
			throw new RuntimeException("必须在Application的onCreate()执行Plugin.init()方法");
		}
		return hasInit;
	}
}
