/* Stand-in for Umeng share's ShareAction (com.umeng.socialize.ShareAction): no network and no share clients here;
   share() reports the outcome (success) to the caller's listener on the main looper, as the SDK does when the platform returns.
   The last share is kept in lastShare so a test can see what was shared. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	public static ShareAction lastShare;

	public SHARE_MEDIA platform;
	public String text;
	public String title;
	public String targetUrl;
	public UMImage media;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		lastShare = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(platform);
				}
			}
		});
	}
}
