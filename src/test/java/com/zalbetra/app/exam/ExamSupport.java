package com.zalbetra.app.exam;

import static com.zalbetra.app.Host.call;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalbetra.app.Host;

import java.util.concurrent.atomic.AtomicInteger;

/** The tests' part: a new user registered on the stand-in and logged in, the rows of the records' lists. */
final class ExamSupport {

	private static final AtomicInteger next = new AtomicInteger();

	static String mobile;

	private ExamSupport() {
	}

	/** Starts the host, registers a new user with the given points and logs the app in as that user. */
	static void login(int integral) {
		Host.start();
		mobile = register("赵医生");
		Host.server.users.get(mobile).addProperty("integral", String.valueOf(integral));
		Host.login(mobile, "pw1234");
	}

	/** The adapter's view at position (headers and footers too), or null. */
	static View item(ListView lv, int position) {
		ListAdapter a = lv.getAdapter();
		return position < a.getCount() ? a.getView(position, null, lv) : null;
	}

	/** The first row view (of the list's adapter, headers and footers too) holding the given id. */
	static View find(ListView lv, int id) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = item(lv, i);
			if (v != null && v.findViewById(id) != null) {
				return v.findViewById(id);
			}
		}
		return null;
	}

	static int rows(ListView lv) {
		return Host.rows(lv) == null ? 0 : Host.rows(lv).getCount();
	}

	/** Row i of the app's own adapter. */
	static View row(ListView lv, int i) {
		return Host.rows(lv).getView(i, null, lv);
	}

	/** Registers a new user on the stand-in and returns the mobile. */
	static String register(String name) {
		String m = String.format("1350600%04d", next.incrementAndGet());
		call("/api/captcha/sms", "mobile", m);
		call("/api/member/register", "mobile", m, "password", "pw1234", "smsvcode", Host.server.smsCodes.get(m),
				"name", name, "company", "眼科医院", "job", "住院医师");
		return m;
	}
}
