package com.zalbetra.app.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalbetra.app.common.Constant;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * 后台下载新版本安装包, 下载完成后安装
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("appurl"))) {
			String appname = intent.getStringExtra("appname");
			if (TextUtils.isEmpty(appname)) {
				appname = "YuyuYanke";
			}
			downLoad(intent.getStringExtra("appurl"), Constant.APK_CACHE + appname + ".apk");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void downLoad(String url, String saveFileName) {
		FileDownloader fileDownloader = new FileDownloader(url, saveFileName,
				new FileDownloader.IDownloaderProgressResult() {

					@Override
					public void setDownloadFile(File file) {
						if (file != null) {// 文件下载成功了
							Helper.installApp(UpdateService.this, file.getAbsolutePath());
						} else {
							Helper.showToast("版本更新失败");
						}
						stopSelf();
					}

					@Override
					public void updateProgress(int total, int downloadProgress) {
					}

				}, this);
		fileDownloader.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
	}
}
