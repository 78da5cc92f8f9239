package com.zalbetra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.fragment.MineFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** The account tests' common steps: a fresh user, opening screens as the app does, logging in through LoginActivity. */
final class Accounts {

	private static final AtomicInteger SEQ = new AtomicInteger();
	private static final List<ActivityController<HomeActivity>> HOMES = new ArrayList<>();

	private Accounts() {
	}

	/** A mobile nobody has registered yet. */
	static String newMobile() {
		return String.format("1390%07d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 10000000);
	}

	/** A user of the stand-in (a copy of a seed user) with a new mobile and the given password. */
	static String newUser(ApiServer server, String password) {
		String mobile = newMobile();
		JsonObject u = server.users.get("13800000001").deepCopy();
		u.addProperty("user_id", mobile);
		u.addProperty("mobile", mobile);
		u.addProperty("password", password);
		server.users.put(mobile, u);
		return mobile;
	}

	/** The activity the last startActivity of from names, started with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** HomeActivity as WelcomeActivity opens it, on its 我的 tab (MineFragment). */
	static HomeActivity mineTab() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		HOMES.add(controller);
		HomeActivity home = controller.get();
		home.findViewById(R.id.layout_button2).performClick();
		assertTrue(Host.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof MineFragment));
		return home;
	}

	/** Destroys the HomeActivity screens: AccountManager outlives the test and would go on notifying their fragments. */
	static void closeHomes() {
		for (ActivityController<HomeActivity> controller : HOMES) {
			controller.pause().stop().destroy();
		}
		HOMES.clear();
	}

	/** A row of the 我的 tab tapped, and the screen it opens. */
	static <T extends Activity> T fromMine(int row, Class<T> cls) {
		HomeActivity home = mineTab();
		home.findViewById(row).performClick();
		return next(home, cls);
	}

	/** LoginActivity as MineFragment opens it. */
	static LoginActivity loginScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", "2");
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Types mobile and password into a login screen and taps login. */
	static void submit(Activity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
		((EditText) login.findViewById(R.id.edit_pass)).setText(password);
		login.findViewById(R.id.txv_login_button).performClick();
	}

	/** Logs in through LoginActivity; returns the user's token. */
	static String logIn(String mobile, String password) {
		submit(loginScreen(), mobile, password);
		assertTrue(Host.waitFor(() -> MyApplication.getInstance().getmAccount() != null));
		return MyApplication.getInstance().getmAccount().getData().getUser_token();
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}
}
