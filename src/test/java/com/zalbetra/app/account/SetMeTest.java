package com.zalbetra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.AboutUs;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.Opinion;
import com.zalbetra.app.activity.SetMe;
import com.zalbetra.app.activity.UserHelp;
import com.zalbetra.app.util.SpfUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** 设置 (SetMe, as MineFragment's layout_set opens it): its rows, logging out; 意见反馈 and 用户帮助. */
@RunWith(RobolectricTestRunner.class)
public class SetMeTest {

	private ApiServer server;

	@Before
	public void setUp() {
		server = Host.start();
	}

	@After
	public void tearDown() {
		Accounts.closeHomes();
	}

	@Test
	public void logsOut() {
		String mobile = Host.newUser("abc123");
		String token = Accounts.logIn(mobile, "abc123");
		SetMe set = Accounts.fromMine(R.id.layout_set, SetMe.class);
		assertEquals("李明", Host.text(set, R.id.tv_nickname));
		set.findViewById(R.id.tv_logout).performClick();
		assertTrue(Host.waitFor(set::isFinishing));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.tokens.get(token));
		assertNull(MyApplication.getInstance().getmAccount());
		assertNull(SpfUtil.getInstance().get("activeUserId"));
		Intent next = Host.nextIntent(set, LoginActivity.class);
		assertEquals("2", next.getStringExtra("type"));
	}

	@Test
	public void aboutUsShowsTheVersionAndRatingNeedsTheMarket() {
		Accounts.logIn("13800000002", "654321");
		SetMe set = Accounts.fromMine(R.id.layout_set, SetMe.class);
		set.findViewById(R.id.layout_about).performClick();
		AboutUs about = Host.next(set, AboutUs.class);
		assertEquals("版本号1.0", Host.text(about, R.id.txv_version));

		set.findViewById(R.id.layout_pingfen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
		assertEquals("没有安装应用宝，请先下载安装应用宝", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsRecorded() {
		String mobile = Host.newUser("abc123");
		Accounts.logIn(mobile, "abc123");
		Opinion opinion = Accounts.fromMine(R.id.layout_my_problem, Opinion.class);
		((EditText) opinion.findViewById(R.id.et_content)).setText("视频能否加上字幕");
		opinion.findViewById(R.id.tv_commit).performClick();
		assertTrue(Host.waitFor(opinion::isFinishing));
		assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
		JsonArray feedback = server.users.get(mobile).getAsJsonArray("feedback");
		assertEquals("视频能否加上字幕", feedback.get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void userHelpLoadsTheHelpPage() {
		UserHelp help = Accounts.fromMine(R.id.layout_help, UserHelp.class);
		WebView web = help.findViewById(R.id.webView);
		assertTrue(Host.waitFor(() -> (server.host() + "/api/message/page?type=1").equals(shadowOf(web).getLastLoadedUrl())));
	}
}
