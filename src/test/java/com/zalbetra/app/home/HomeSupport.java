package com.zalbetra.app.home;

import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.util.SpfUtil;

/** The home tests' common steps: the stand-in, logged out, the home tab's first start; the news rows' titles. */
final class HomeSupport {

	private HomeSupport() {
	}

	/** Starts the stand-in, logged out, with the about-us pop-up already dismissed for good. */
	static void start() {
		Host.start();
		SpfUtil.getInstance().put("popwindow", "true");
	}

	/** The title of the news or courseware row at the list's own position (headers counted). */
	static String title(ListView lv, int position) {
		return Host.text(lv.getAdapter().getView(position, null, lv), R.id.txv_item_title);
	}
}
