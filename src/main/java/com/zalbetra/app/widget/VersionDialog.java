/*
 * Version-update dialog whose Builder assembles the dialog, downloads the new APK and prompts for
 * install. Callers set texts and listeners, then call create(); setPositiveButtonText wires the
 * confirm button to downLoadAction, which starts one FileDownloader at a time through the static
 * fileDownloader field shared by every Builder. Download state reaches the UI as numbered messages
 * on the Builder's handler: 292 shows the progress area, 291 refreshes the bar and notification,
 * 293 hides progress, 295 launches installation and 294 switches the buttons to an install action.
 * The background button only hides the dialog, so it can be shown again later.
 */
package com.zalbetra.app.widget;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.easemob.util.FileUtils;
import com.zalbetra.app.R;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.util.FileDownloader;
import com.zalbetra.app.util.Helper;

import java.io.File;
import java.util.concurrent.Executors;

public class VersionDialog extends Dialog {

	public VersionDialog(Context context) {
		super(context);
	}

	public VersionDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private boolean isForceUpdate;// 是否强制升级
		private View contentView;
		private View dialogHintLayout;
		private TextView txvDownloadProgress;
		private View progressLayout;
		private ProgressBar progressBar;
		/**
		 * Static, so it is shared by every Builder and outlives a single dialog; it is non-null
		 * from downLoadAction until the download finishes or is cancelled here.
		 */
		static FileDownloader fileDownloader = null;
		private TextView btnPositive;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private TextView btnNegative;
		private TextView btnInstall;
		private VersionDialog mVersionDialog;
		private TextView btnBackground;
		private PendingIntent pendingIntent;
		/** 后台运行标识 */
		private boolean isInback;
		/**
		 * Percentage redrawn in the bar and notification whenever message 291 is handled.
		 */
		private int progress;
		private Intent updateIntent;
		NotificationCompat.Builder mBuilder;
		Notification notification;
		RemoteViews remoteViews;
		NotificationManager notificationManager;
		private Runnable runnable = new Runnable() {   
            public void run() {
                if(remoteViews!=null) {
                    remoteViews.setTextViewText(R.id.notificationPercent, progress+"%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, progress, true);
                    notificationManager.notify(notification_id,notification);
                }
            }  
        };
		/**
		 * 在handler中处理下载进度或者安装包是否正确
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The Handler is created with the constructing thread's Looper, so these view
				// updates run on that thread whatever thread sent the message.
				switch (msg.what) {
				case 294:
					// Re-show only a dialog the user sent to the background; the install button
					// then replaces the confirm and background buttons while the negative button
					// stays available.
					if (mVersionDialog !=null&&isInback) {
						mVersionDialog.show();
					}
					btnInstall.setVisibility(View.VISIBLE);
					btnPositive.setVisibility(View.GONE);
					btnNegative.setVisibility(View.VISIBLE);
					btnBackground.setVisibility(View.GONE);
					
					// String.valueOf turns a null obj into the text "null", so the sender must
					// attach a path.
					final String filePath = String.valueOf(msg.obj);
					btnInstall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Helper.installApp(context, filePath );
						}
					});
					break;
				case 291:
					if (txvDownloadProgress != null) {
					}
					if (progressBar!=null) {
						progressBar.setProgress(progress);
					}
					
					if (remoteViews!=null) {
						remoteViews.setTextViewText(R.id.notificationPercent, progress + "%");
						// false keeps the notification bar determinate, at progress out of 100.
						remoteViews.setProgressBar(R.id.notificationProgress, 100, progress,false);
						notificationManager.notify(notification_id, notification);
					}
					
					break;
				case 292:
					if (txvDownloadProgress != null) {
						txvDownloadProgress.setText("当前更新进度：" + "0%");
					}
					// Disabling the confirm button keeps it from being tapped again while the
					// download runs.
					progressLayout.setVisibility(View.VISIBLE);
					btnPositive.setEnabled(false);
					break;
				case 293:
					progressLayout.setVisibility(View.GONE);
					break;
				case 295:
					// Posted by showInstallView after a 500 ms delay once the file is saved.
					Helper.installApp(context, String.valueOf(msg.obj));
					break;
				}
			};
		};

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setIsForceUpdate(boolean isForceUpdate) {
			this.isForceUpdate = isForceUpdate;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the
		 * contentView is not added to the Dialog...
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public VersionDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			mVersionDialog = null;
			// Each create() replaces the dialog the Builder refers to, so later handler messages
			// act only on the newest one.
			mVersionDialog = new VersionDialog(context,
					R.style.MyDialogStyleBottom);
			mVersionDialog.setCanceledOnTouchOutside(false);

			View layout = inflater.inflate(R.layout.dialog_version_layout, null);
			mVersionDialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialogHintLayout = layout.findViewById(R.id.layout_dialog_hint);
			progressLayout = layout.findViewById(R.id.layout_download_progress);
			progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar_horizontal);
			txvDownloadProgress=(TextView) layout.findViewById(R.id.txv_download_progress);
			btnInstall=(TextView) layout.findViewById(R.id.install_button);		
			btnPositive=(TextView) layout.findViewById(R.id.positiveButton);
			btnNegative=(TextView) layout.findViewById(R.id.negativeButton);
			btnBackground=(TextView) layout.findViewById(R.id.backgroundButton);

			// set the confirm button
			if (positiveButtonText != null) {
				// Text comes from setPositiveButton or setPositiveButtonText before create();
				// calls made after create() are not applied to this dialog.
				btnPositive.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					btnPositive.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Passes the dialog and BUTTON_POSITIVE so the listener can
									// close or hide it itself.
									positiveButtonClickListener.onClick(
											mVersionDialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				btnPositive.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				btnNegative.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					btnNegative.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(mVersionDialog,DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}

			} else {
				btnNegative.setVisibility(View.GONE);
			}
			
			btnBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// hide keeps the window and its views, unlike dismiss, so message 294 can show
					// it again with the progress intact.
					mVersionDialog.hide();
					isInback=true;
				}
			});

			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// The same layout becomes the dialog content; if a message was set any custom content
			// view is ignored, otherwise that view replaces the content area's children.
			mVersionDialog.setContentView(layout);
			return mVersionDialog;
		}
		
		
		public void setPositiveButtonText(final String text,final String url) {
			// Must run before create(); on click it starts the download and hides, rather than
			// dismisses, the dialog.
			setPositiveButton(text,new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					downLoadAction( url);
					mVersionDialog.hide();
				}
			});
	}
		
		public void updateProgress(int progress) {
			// Sent through the handler so callers on any thread can request a redraw.
			Message msg = handler.obtainMessage();
			msg.what = 291;
			msg.arg1 = progress;
			handler.sendMessage(msg);
		}
		
		public void showProgress() {
			if (handler != null) {
				handler.sendEmptyMessage(292);
			}
		}

		public void hideProgress() {
			// Clearing the shared downloader lets the next downLoadAction call start a fresh
			// download.
			fileDownloader=null;
			if (handler != null) {
				handler.sendEmptyMessage(293);
			}
		}
		
		public static Intent getFileIntent(File file) {
			Uri uri = Uri.fromFile(file);
			FileUtils.getMIMEType(file);
			// Builds a VIEW intent for the file with the APK MIME type, later wrapped in the
			// notification's PendingIntent so tapping it opens the installer.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addFlags(268435456);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			return intent;
		}
		
		public void showInstallView(String filePath) {
			if (handler != null) {
				Message msg=handler.obtainMessage(295);
				msg.obj=filePath;
				// Delivered 500 ms later as message 295, which calls Helper.installApp with the
				// path.
				handler.sendMessageDelayed(msg,500);
			}
		}
		
		public void cancelDialog() {
			if (mVersionDialog!=null) {
				mVersionDialog.dismiss();
			}
		}
		
		public void cancelFileDownloader(FileDownloader.IDownloadCancelListener cancelListener){
			// With a running download the listener goes to its cancel call and the shared
			// reference is cleared; with none, onCancel is called at once so the caller still
			// hears back when nothing was running.
			if (fileDownloader!=null) {
				fileDownloader.cancel(cancelListener);
				fileDownloader = null;
			}else {
				if (cancelListener!=null) {
					cancelListener.onCancel();
				}
			}
		}
		/**
		 * One id for every notify call, so each update replaces the same notification rather than
		 * adding new ones.
		 */
		private int notification_id=0;
		/**
		 * 下载方法
		 * 
		 * @param url
		 */
		private void downLoadAction(String url) {
			showProgress();
			 // Fixed name under the cache folder, so each download writes to the same path.
			 String saveFileName = Constant.APK_CACHE + "YuyuYanke.apk";  
 
			// Skipped while a download is already in progress, so repeated taps start only one.
			if (fileDownloader==null) {
				fileDownloader = new FileDownloader(url, saveFileName,
						new FileDownloader.IDownloaderProgressResult() {

							@Override
							public void setDownloadFile(File file) {
								hideProgress();
								 // Clears every pending handler message, including the 293 just
								 // sent if not yet handled; the install message is posted after
								 // this, so it survives.
								 handler.removeCallbacksAndMessages(null);
								if (file != null) {// 文件下载成功了
									// On success the dialog is dismissed, installation is
									// scheduled and, if a notification exists, it turns into a
									// tap-to-install entry that clears itself when tapped.
									mVersionDialog.dismiss();
									showInstallView(file.getAbsolutePath());
									
									Intent installApkIntent=getFileIntent(new File(
									file.getAbsolutePath()));
									pendingIntent=PendingIntent.getActivity(context, 0, installApkIntent, 0);
									if (notification != null && remoteViews != null && notificationManager != null) {
										notification.contentIntent = pendingIntent;
										notification.flags |= Notification.FLAG_AUTO_CANCEL;
										remoteViews.setViewVisibility(R.id.notificationProgress, View.GONE);
										remoteViews.setViewVisibility(R.id.notificationPercent, View.GONE);
										remoteViews.setTextViewText(R.id.notificationTitle, "下载成功，点击安装");
		                                notificationManager.notify(notification_id,notification);
									}
									
								} else {
									// A null file means failure: a toast is shown and the dialog
									// dismissed.
									Helper.showToast("版本更新失败");
									cancelDialog();

								}
							}

							@Override
							public void updateProgress(int progress,
									int currentlen) {
							}

						}, context);
				// A new single-thread executor per download runs the downloader off the calling
				// thread.
				fileDownloader.executeOnExecutor(
						Executors.newSingleThreadExecutor(), new Void[0]);
			}
			

		}
	}
	 

}
