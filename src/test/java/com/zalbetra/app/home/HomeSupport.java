package com.zalbetra.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.SpfUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** The home tests' common steps: the stand-in, a fresh logged-in user, calls to the stand-in. */
final class HomeSupport {

	private static final AtomicInteger SEQ = new AtomicInteger();

	static ApiServer server;

	private HomeSupport() {
	}

	/** Starts the stand-in, logged out, with the about-us pop-up already dismissed for good. */
	static ApiServer start() {
		server = Host.start();
		Environment.getExternalStorageDirectory().mkdirs();
		SpfUtil.getInstance().put("popwindow", "true");
		SpfUtil.getInstance().remove("redpoint");
		SpfUtil.getInstance().remove("redpoint_person");
		SpfUtil.getInstance().remove(AccountManager.SP_KEY_ACTIVE_ID);
		MyApplication.getInstance().setmAccount(null);
		MyApplication.loginActivityStatus = 0;
		HomeFragment.resp = null;
		return server;
	}

	/** A new user (a copy of a seed user) logged in on the stand-in and in the app; returns the mobile. */
	static String login() {
		String mobile = String.format("1391%07d", SEQ.incrementAndGet());
		JsonObject u = server.users.get("13800000001").deepCopy();
		u.addProperty("mobile", mobile);
		server.users.put(mobile, u);
		JsonObject data = call("/api/member/login", "mobile", mobile, "password", u.get("password").getAsString()).getAsJsonObject("data");
		LoginBean bean = GsonImpl.get().toObject(data.toString(), LoginBean.class);
		Account account = new Account(MyApplication.getInstance(), bean);
		MyApplication.getInstance().setmAccount(account);
		AccountManager.getInstance().login(account);
		return mobile;
	}

	static String token() {
		return MyApplication.getInstance().getmAccount().getData().getUser_token();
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
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the list's row at the list's own position (headers counted), as a finger would. */
	static void tapRow(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** The activity the last startActivity of from names. */
	static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
