package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.util.GsonImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** The class tests' part: a new user (a copy of a seed user) logged in, screens started as their callers start them, the stand-in asked directly. */
final class Classes {

	private static final AtomicInteger SEQ = new AtomicInteger();
	static ApiServer server;

	private Classes() {
	}

	/** Starts the host (nobody logged in). */
	static void start() {
		server = Host.start();
		Environment.getExternalStorageDirectory().mkdirs();
		MyApplication.loginActivityStatus = 0;
	}

	/** Starts the host and logs the app in as a new user named nickname. */
	static void login(String nickname) {
		start();
		String mobile = String.format("1360700%04d", (SEQ.incrementAndGet() * 37 + System.nanoTime() / 1000) % 10000);
		JsonObject u = server.users.get("13800000001").deepCopy();
		u.addProperty("mobile", mobile);
		u.addProperty("nickname", nickname);
		server.users.put(mobile, u);
		JsonObject data = get("/api/member/login?mobile=" + mobile + "&password=123456").getAsJsonObject("data");
		AccountManager.getInstance().login(new Account(MyApplication.getInstance(), GsonImpl.get().toObject(data.toString(), LoginBean.class)));
	}

	/** The stand-in's reply to path (its query encoded here); the user's token is appended. */
	static JsonObject get(String path) {
		try {
			int q = path.indexOf('?');
			StringBuilder url = new StringBuilder(server.host()).append(q < 0 ? path + "?" : path.substring(0, q + 1));
			if (q >= 0) {
				for (String pair : path.substring(q + 1).split("&")) {
					String[] kv = pair.split("=", 2);
					url.append(kv[0]).append('=').append(URLEncoder.encode(kv.length > 1 ? kv[1] : "", "UTF-8")).append('&');
				}
			}
			url.append("user_token=").append(MyApplication.getInstance().getsToken());
			try (InputStream in = new URL(url.toString()).openStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The total of one of the user's lists (collect-list, down-list). */
	static int total(String list) {
		return get("/api/member/" + list + "?page=1&limit=15").getAsJsonObject("data").get("total").getAsInt();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** HomeActivity as the app's start shows it; a tap on module position of its grid; the activity that opens. */
	static <T extends Activity> T fromHomeGrid(int position, Class<T> cls) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) home.findViewById(R.id.refresh_listview_home)).getRefreshableView();
		assertTrue(Host.waitFor(() -> HomeFragment.resp != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
		GridView grid = (GridView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return next(home, cls);
	}

	/** The activity the last startActivity of from names, started with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent nextIntent(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The refreshable list of a PullToRefreshListView, once it shows count rows. */
	static ListView list(View root, int id, int count) {
		assertTrue(Host.waitFor(() -> {
			ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
			return list.getAdapter() != null && rows(list).getCount() == count;
		}));
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Taps row i (the list's header comes first, as the app's position - 1 expects). */
	static void tap(ListView list, int i) {
		list.performItemClick(rows(list).getView(i, null, list), i + 1, i);
	}

	/** The screen's own 立即下载 button (the pages' end view has one of the same id): beside 立即评论. */
	static TextView download(Activity a) {
		return (TextView) ((View) a.findViewById(R.id.txv_commit_button).getParent()).findViewById(R.id.txv_download_button);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
