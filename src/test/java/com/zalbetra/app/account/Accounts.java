package com.zalbetra.app.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** The account tests' common steps: opening screens from the 我的 tab, logging in through LoginActivity. */
final class Accounts {

	private static final List<ActivityController<HomeActivity>> HOMES = new ArrayList<>();

	private Accounts() {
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
		return Host.next(home, cls);
	}

	/** LoginActivity as MineFragment opens it. */
	static LoginActivity loginScreen() {
		return Host.open(LoginActivity.class, new Intent().putExtra("type", "2"));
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
}
