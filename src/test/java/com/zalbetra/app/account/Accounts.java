package com.zalbetra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** The account tests' common steps: the stand-in, the device, a fresh user, logging in through LoginActivity. */
final class Accounts {

	private static final AtomicInteger SEQ = new AtomicInteger();

	private Accounts() {
	}

	/** Starts the stand-in; the device has an ANDROID_ID (the push alias is built from it) and external storage. */
	static ApiServer start() {
		ApiServer server = Host.start();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		Environment.getExternalStorageDirectory().mkdirs();
		return server;
	}

	/** A mobile nobody has registered yet. */
	static String newMobile() {
		return String.format("1390%07d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 10000000);
	}

	/** A user of the stand-in (a copy of a seed user) with a new mobile and the given password. */
	static String newUser(ApiServer server, String password) {
		String mobile = newMobile();
		JsonObject u = server.users.get("13800000001").deepCopy();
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
