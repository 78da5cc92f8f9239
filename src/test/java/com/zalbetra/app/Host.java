package com.zalbetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavivex.android.lereader.library.service.RESTfulBinderService;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.db.MessageDao;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.util.GsonImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The host's part under Robolectric: the API stand-in in this JVM, the api.host setting pointed at it, and
 * bindService handed the binder of the real RESTfulBinderService (Robolectric binds no service by itself);
 * then the tests' common steps: a new user logged in, requests straight to the stand-in, screens opened as their callers open them.
 */
public final class Host {

	private static final AtomicInteger SEQ = new AtomicInteger();

	/** the API stand-in (set by start()) */
	public static ApiServer server;
	private static Application started;

	private Host() {
	}

	/** Starts the API stand-in once a JVM and binds the request service for this test's application (once). */
	public static synchronized ApiServer start() {
		if (started == RuntimeEnvironment.getApplication()) {
			return server;
		}
		if (server == null) {
			try {
				server = new ApiServer(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("api.host", server.host());
		}
		Application app = started = RuntimeEnvironment.getApplication();
		// each test is a new start of the app: its singletons hold nothing of an earlier test's (screens, databases)
		try {
			for (Field f : new Field[]{AccountManager.class.getDeclaredField("instance"), CoursewareDao.class.getDeclaredField("sInstance"),
					MessageDao.class.getDeclaredField("sInstance"), RESTfulHelper.class.getDeclaredField("mInstance")}) {
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		HomeFragment.resp = null;
		ImageLoader.getInstance().stop(); // no picture of an earlier test still loading into its screens
		// the device: an ANDROID_ID (Utils.getIMEI, the push alias) and external storage
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		Environment.getExternalStorageDirectory().mkdirs();
		RESTfulBinderService service = Robolectric.buildService(RESTfulBinderService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RESTfulBinderService.class), service.onBind(null));
		return server;
	}

	/** Idles the main looper until the condition holds, waiting at most 10 s for background threads. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** A mobile nobody has registered on the stand-in yet. */
	public static String newMobile() {
		String mobile;
		do {
			mobile = String.format("1390%07d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 10000000);
		} while (server.users.containsKey(mobile));
		return mobile;
	}

	/** A user of the stand-in (a copy of the first seed user as seeded) with a new mobile and the given password; returns the mobile. */
	public static String newUser(String password) {
		String mobile = newMobile();
		JsonObject u = ApiServer.seed("account").getAsJsonArray("users").get(0).getAsJsonObject();
		u.addProperty("user_id", mobile);
		u.addProperty("mobile", mobile);
		u.addProperty("password", password);
		server.users.put(mobile, u);
		return mobile;
	}

	/** Logs the app in as that user, with the stand-in's login reply; returns the user's token. */
	public static String login(String mobile, String password) {
		JsonObject data = call("/api/member/login", "mobile", mobile, "password", password).getAsJsonObject("data");
		AccountManager.getInstance().login(new Account(MyApplication.getInstance(), GsonImpl.get().toObject(data.toString(), LoginBean.class)));
		return MyApplication.getInstance().getsToken();
	}

	/** Starts the host and logs the app in as a new user named nickname; returns the mobile. */
	public static String login(String nickname) {
		start();
		String mobile = newUser("123456");
		server.users.get(mobile).addProperty("nickname", nickname);
		login(mobile, "123456");
		return mobile;
	}

	/** The text the stand-in sends for a GET of path (its query encoded here), with the app's user's token appended. */
	public static String fetch(String path) {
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
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stand-in's reply to a GET of path. */
	public static JsonObject get(String path) {
		return JsonParser.parseString(fetch(path)).getAsJsonObject();
	}

	/** Posts a form (names and values in turn, then the app's user's token) to the stand-in and returns its reply. */
	public static JsonObject call(String path, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				form.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
			}
			form.append("user_token=").append(MyApplication.getInstance().getsToken());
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

	/** The screen cls started with intent (its caller's extras), as the app starts it. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** The intent of the last startActivity of from (waiting for background replies), which names cls. */
	public static Intent nextIntent(Activity from, Class<?> cls) {
		assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The activity the last startActivity of from names, started with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get();
	}

	/** HomeActivity as the app's start shows it; a tap on module position of its grid; the activity that opens. */
	public static <T extends Activity> T fromHomeGrid(int position, Class<T> cls) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView lv = list(home, R.id.refresh_listview_home);
		assertTrue(waitFor(() -> HomeFragment.resp != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
		GridView grid = (GridView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return next(home, cls);
	}

	/** The dialog showing with a view of this id (not the loading dialog of a request), newest first, once one shows. */
	public static Dialog dialogWith(int id) {
		Dialog[] found = new Dialog[1];
		assertTrue(waitFor(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
					found[0] = shown.get(i);
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** The refreshable list of the screen's PullToRefreshListView id. */
	public static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The refreshable list of the screen's PullToRefreshListView id, once it shows count rows. */
	public static ListView list(Activity a, int id, int count) {
		assertTrue(waitFor(() -> list(a, id).getAdapter() != null && rows(list(a, id)).getCount() == count));
		return list(a, id);
	}

	/** The list's own adapter (without its header and footer views). */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Taps row i of the list's own adapter (its header views come first, as the app's position - 1 expects). */
	public static void tap(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}
}
