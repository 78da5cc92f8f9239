package com.zalbetra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.LoginActivityTwo;
import com.zalbetra.app.activity.Opinion;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.widget.LoginOutDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import server.ApiServer;

/** 登录 (LoginActivity), a wrong password, and being pushed out (BaseActivity -> LoginOutDialog -> LoginActivityTwo). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private ApiServer server;

	@Before
	public void setUp() {
		server = Host.start();
	}

	@Test
	public void logsInKeepsTheAccountAndSetsThePushAlias() {
		LoginActivity login = Accounts.loginScreen();
		Accounts.submit(login, "13800000001", "123456");
		assertTrue(Host.waitFor(() -> MyApplication.getInstance().getmAccount() != null && login.isFinishing()));
		String token = MyApplication.getInstance().getmAccount().getData().getUser_token();
		assertEquals("13800000001", server.tokens.get(token));
		assertEquals(token, SpfUtil.getInstance().get("activeUserId"));
		assertNull(SpfUtil.getInstance().get("password"));
		assertEquals("李明", MyApplication.getInstance().getmAccount().getData().getNickname());
		assertTrue(Host.waitFor(() -> ("13800000001_a1b2c3d4e5f60718_android").equals(JPushInterface.alias)));
		assertEquals(JPushInterface.alias, server.users.get("13800000001").get("device_token").getAsString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = Accounts.loginScreen();
		Accounts.submit(login, "13800000001", "999999");
		assertTrue(Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(MyApplication.getInstance().getmAccount());
		assertNull(SpfUtil.getInstance().get("activeUserId"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void pushedOutThenLogsInAgainWithLoginActivityTwo() {
		String mobile = Host.newUser("abc123");
		Accounts.logIn(mobile, "abc123");
		Opinion screen = Host.open(Opinion.class, new Intent());
		// the broadcast BaseActivity listens for when the account logged in elsewhere
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zalbetra.app.activity.Opinion"));
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginOutDialog && ShadowDialog.getLatestDialog().isShowing()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账号在其他地方登录，请重新登录！", Host.text(dialog, R.id.txv_dialog_content));
		dialog.findViewById(R.id.btn_login1).performClick();
		assertNull(MyApplication.getInstance().getmAccount());
		assertNull(SpfUtil.getInstance().get("activeUserId"));

		LoginActivityTwo two = Host.next(screen, LoginActivityTwo.class);
		Accounts.submit(two, mobile, "abc123");
		assertTrue(Host.waitFor(() -> MyApplication.getInstance().getmAccount() != null && two.isFinishing()));
		assertEquals(mobile, server.tokens.get(SpfUtil.getInstance().get("activeUserId")));
		assertNull(SpfUtil.getInstance().get("password"));
	}
}
