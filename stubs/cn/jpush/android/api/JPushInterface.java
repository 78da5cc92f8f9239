/* Stand-in for the JPush push service's API (cn.jpush.android.api.JPushInterface): no push server here.
   setAlias records the alias (alias) and answers success (0) on the main looper; the action and extra names are the SDK's,
   for the push receiver. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	/** the alias last set */
	public static volatile String alias;

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, null);
				}
			}
		});
	}
}
