/* Stand-in for the UnionPay payment screen (com.unionpay.uppay.PayActivity): no payment is made; it finishes at once with
   "pay_result" = answer, which is "fail" (unpaid). Only a test's own code may set answer to another value. */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	public static volatile String answer = "fail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
