/* Stand-in for the UnionPay payment control (com.unionpay.UPPayAssistEx): starts the given pay activity with the order
   (tn, mode) for a result, as the control does; the PayActivity stand-in answers unpaid. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("spId", spId);
		intent.putExtra("sysProvider", sysProvider);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
