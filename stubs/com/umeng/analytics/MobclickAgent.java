/* Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the app reports page pauses and resumes; nothing is sent anywhere. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
