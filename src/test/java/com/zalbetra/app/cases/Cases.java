package com.zalbetra.app.cases;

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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.util.GsonImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** The case tests' part: a new user (a copy of a seed user) logged in, screens started as their callers start them. */
final class Cases {

	private static final AtomicInteger SEQ = new AtomicInteger();
	static ApiServer server;
	static String mobile;

	private Cases() {
	}

	/** Starts the host and logs the app in as a new user named nickname. */
	static void login(String nickname) {
		server = Host.start();
		Environment.getExternalStorageDirectory().mkdirs();
		MyApplication.loginActivityStatus = 0;
		mobile = String.format("1370900%04d", (SEQ.incrementAndGet() * 37 + System.nanoTime() / 1000) % 10000);
		JsonObject u = server.users.get("13800000001").deepCopy();
		u.addProperty("mobile", mobile);
		u.addProperty("nickname", nickname);
		server.users.put(mobile, u);
		JsonObject data = get("/api/member/login?mobile=" + mobile + "&password=123456").getAsJsonObject("data");
		AccountManager.getInstance().login(new Account(MyApplication.getInstance(), GsonImpl.get().toObject(data.toString(), LoginBean.class)));
	}

	/** The stand-in's reply to path (a GET with the user's token appended). */
	static JsonObject get(String path) {
		try {
			String url = server.host() + path + (path.contains("?") ? "&" : "?") + "user_token=" + MyApplication.getInstance().getsToken();
			try (InputStream in = new URL(url).openStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The show of type and id as the stand-in lists it to the user. */
	static JsonObject show(String type, String id) {
		for (JsonElement e : get("/api/show/list?limit=100&page=1&type=" + type).getAsJsonObject("data").getAsJsonArray("list")) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("show " + id + " not listed");
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** The intent that the home tab's grid module opens (HomeActivity as the app's start shows it), which names cls. */
	static Intent fromHome(int module, Class<?> cls) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) home.findViewById(R.id.refresh_listview_home)).getRefreshableView();
		assertTrue(Host.waitFor(() -> HomeFragment.resp != null && lv.getAdapter() != null));
		GridView grid = (GridView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(module, null, grid), module, module);
		return nextIntent(home, cls);
	}

	/** The intent of the last startActivity of from, which names cls. */
	static Intent nextIntent(Activity from, Class<?> cls) {
		assertTrue(Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The activity the last startActivity of from names, started with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get();
	}

	/** The refreshable list of the PullToRefreshListView id under root, once it shows count rows. */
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

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
