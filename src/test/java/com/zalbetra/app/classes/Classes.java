package com.zalbetra.app.classes;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;

/** The class tests' part: the user's lists on the stand-in, the detail screens' own download button. */
final class Classes {

	private Classes() {
	}

	/** The total of one of the user's lists (collect-list, down-list). */
	static int total(String list) {
		return Host.get("/api/member/" + list + "?page=1&limit=15").getAsJsonObject("data").get("total").getAsInt();
	}

	/** The screen's own 立即下载 button (the pages' end view has one of the same id): beside 立即评论. */
	static TextView download(Activity a) {
		return (TextView) ((View) a.findViewById(R.id.txv_commit_button).getParent()).findViewById(R.id.txv_download_button);
	}
}
