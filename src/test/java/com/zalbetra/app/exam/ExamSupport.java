package com.zalbetra.app.exam;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.util.GsonImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** The tests' part: a new user registered and logged in on the stand-in, and direct calls to it. */
final class ExamSupport {

	private static final AtomicInteger next = new AtomicInteger();

	static ApiServer server;
	static String mobile, token;

	private ExamSupport() {
	}

	/** Starts the host, registers a new user with the given points and logs the app in as that user. */
	static void login(int integral) {
		server = Host.start();
		mobile = register("赵医生");
		server.users.get(mobile).addProperty("integral", String.valueOf(integral));
		JsonObject data = call("/api/member/login", "mobile", mobile, "password", "pw1234").getAsJsonObject("data");
		token = data.get("user_token").getAsString();
		LoginBean bean = GsonImpl.get().toObject(data.toString(), LoginBean.class);
		AccountManager.getInstance().login(new Account(MyApplication.getInstance(), bean));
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

	/** The app's own adapter under the list's header/footer wrapper. */
	static ListAdapter own(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int rows(ListView lv) {
		return own(lv) == null ? 0 : own(lv).getCount();
	}

	/** Row i of the app's own adapter. */
	static View row(ListView lv, int i) {
		return own(lv).getView(i, null, lv);
	}

	/** Registers a new user on the stand-in and returns the mobile. */
	static String register(String name) {
		String m = String.format("1350600%04d", next.incrementAndGet());
		call("/api/captcha/sms", "mobile", m);
		call("/api/member/register", "mobile", m, "password", "pw1234", "smsvcode", server.smsCodes.get(m),
				"name", name, "company", "眼科医院", "job", "住院医师");
		return m;
	}

	/** Posts a form to the stand-in and returns its reply. */
	static JsonObject call(String path, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request's user's call, with user_token put first. */
	static JsonObject mine(String path, String... kv) {
		String[] all = new String[kv.length + 2];
		all[0] = "user_token";
		all[1] = token;
		System.arraycopy(kv, 0, all, 2, kv.length);
		return call(path, all);
	}
}
