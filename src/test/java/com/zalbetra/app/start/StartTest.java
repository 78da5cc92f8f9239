package com.zalbetra.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.Start;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.WelcomeActivity;
import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.fragment.MineFragment;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.widget.SuvCustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.support.v4.app.Fragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The app's start: the splash shows the version, its GIF loop leads to HomeActivity with the home tab; the mine button shows MineFragment. */
	@Test
	public void welcomeLeadsHomeAndMineButtonShowsMine() {
		Host.start();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals("版本号1.0", Host.text(welcome.get(), R.id.txv_version));
		Intent next = Start.toHome(welcome);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.get().isFinishing());

		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
		HomeActivity home = controller.get();
		Host.waitFor(() -> shown(home) instanceof HomeFragment);
		assertTrue(shown(home) instanceof HomeFragment);

		home.findViewById(R.id.layout_button2).performClick();
		assertTrue(Host.waitFor(() -> shown(home) instanceof MineFragment && shown(home).isVisible()));
		assertTrue(Start.screen(home).contains("我的"));

		// the timer swaps the hot icon back and forth every half second
		ImageView hot = (ImageView) home.findViewById(R.id.imv_button1);
		Drawable.ConstantState first = hot.getDrawable().getConstantState();
		assertTrue(Host.waitFor(() -> hot.getDrawable().getConstantState() != first));
		assertTrue(Host.waitFor(() -> hot.getDrawable().getConstantState() == first));
		controller.pause().stop().destroy();
		welcome.destroy();
	}

	/** The first-run notice shows until "no notify" is tapped, which stores popwindow so it doesn't show again. */
	@Test
	public void noticeShowsUntilNoNotify() {
		Host.start();
		ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
		Dialog notice = notice();
		assertTrue(notice != null && notice.isShowing());
		notice.findViewById(R.id.no_notify).performClick();
		assertFalse(notice.isShowing());
		assertEquals("true", SpfUtil.getInstance().get("popwindow"));

		first.pause().stop().destroy();

		ShadowDialog.reset();
		ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(notice());
		second.pause().stop().destroy();
	}

	/** Login keeps the account (activeUserId, token) across a restart of the app; logout clears it. */
	@Test
	public void loginIsRememberedAndLogoutForgets() {
		LoginBean bean = new LoginBean();
		bean.setUser_token("t-1");
		bean.setNickname("张医生");
		AccountManager.getInstance().login(new Account(MyApplication.getInstance(), bean));
		assertEquals("t-1", SpfUtil.getInstance().get("activeUserId"));

		Account restored = AccountManager.getInstance().loadAccount();
		assertEquals("张医生", restored.getData().getNickname());
		assertEquals("t-1", MyApplication.getInstance().getsToken());

		AccountManager.getInstance().logout(restored);
		assertNull(MyApplication.getInstance().getmAccount());
		assertNull(SpfUtil.getInstance().get("activeUserId"));
		assertEquals("", MyApplication.getInstance().getsToken());
		assertNull(AccountManager.getInstance().loadAccount());
	}

	private static Dialog notice() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof SuvCustomDialog) {
				return d;
			}
		}
		return null;
	}

	private static Fragment shown(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
	}
}
