package com.zalbetra.app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** The training tests' part: a new user (a copy of a seed user) logged in, the next screen, direct calls to the stand-in. */
final class Trainings {

	private static final AtomicInteger SEQ = new AtomicInteger();
	static ApiServer server;
	static String mobile;

	private Trainings() {
	}

	/** Starts the host and logs the app in as a new user named nickname. */
	static void login(String nickname) {
		server = Host.start();
		Environment.getExternalStorageDirectory().mkdirs();
		mobile = String.format("1370500%04d", SEQ.incrementAndGet() + (int) (System.nanoTime() % 5000));
		JsonObject u = server.users.get("13800000001").deepCopy();
		u.addProperty("mobile", mobile);
		u.addProperty("nickname", nickname);
		server.users.put(mobile, u);
		JsonObject data = get("/api/member/login?mobile=" + mobile + "&password=123456").getAsJsonObject("data");
		LoginBean bean = GsonImpl.get().toObject(data.toString(), LoginBean.class);
		AccountManager.getInstance().login(new Account(MyApplication.getInstance(), bean));
	}

	/** The stand-in's reply to a GET of path (its query encoded here). */
	static JsonObject get(String path) {
		return JsonParser.parseString(fetch(path)).getAsJsonObject();
	}

	/** The text the stand-in sends for a GET of path. */
	static String fetch(String path) {
		try {
			int q = path.indexOf('?');
			StringBuilder url = new StringBuilder(server.host()).append(q < 0 ? path : path.substring(0, q + 1));
			if (q >= 0) {
				String[] pairs = path.substring(q + 1).split("&");
				for (int i = 0; i < pairs.length; i++) {
					String[] kv = pairs[i].split("=", 2);
					url.append(i == 0 ? "" : "&").append(kv[0]).append('=').append(URLEncoder.encode(kv.length > 1 ? kv[1] : "", "UTF-8"));
				}
			}
			try (InputStream in = new URL(url.toString()).openStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String token() {
		return MyApplication.getInstance().getsToken();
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

	/** The list's own adapter (without the header and footer views). */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The dialog on screen once one with a view of this id shows (not the loading dialog of a request). */
	static Dialog dialogWith(int id) {
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null));
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
