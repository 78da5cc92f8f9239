/* Stand-in for Umeng share's UMShareAPI (com.umeng.socialize.UMShareAPI): third-party sign-in without the QQ/WeChat/Weibo clients.
   doOauthVerify answers the listener on the main looper with the ids the platform would give for this device
   (openid for QQ and WeChat, uid for Weibo). */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {

	public static final int ACTION_AUTHORIZE = 0;

	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (DeviceConfig.context == null) {
			DeviceConfig.context = context.getApplicationContext();
		}
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> data = new HashMap<String, String>();
		String id = platform.name().toLowerCase() + "-" + Integer.toHexString(activity.getPackageName().hashCode());
		data.put("openid", id);
		data.put("uid", id);
		data.put("access_token", Integer.toHexString(id.hashCode()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, ACTION_AUTHORIZE, data);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
