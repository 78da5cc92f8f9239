/* Stand-in for Umeng share's Sina Weibo callback activity (com.umeng.socialize.media.WBShareCallBackActivity): Weibo hands the share's outcome back here; without the Weibo client it just closes. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
