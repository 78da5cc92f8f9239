package com.zalbetra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.AccountSecurity;
import com.zalbetra.app.activity.BindOthers;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.MyInfo;
import com.zalbetra.app.activity.SetMe;
import com.zalbetra.app.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.ApiServer;

/** 我的 (MineFragment in HomeActivity) with the avatar upload, 我的信息, 修改密码, 第三方绑定. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private ApiServer server;
	private String mobile;

	@Before
	public void setUp() {
		server = Host.start();
		mobile = Host.newUser("abc123");
		Accounts.logIn(mobile, "abc123");
	}

	@After
	public void tearDown() {
		Accounts.closeHomes();
	}

	/** A row of 设置 (SetMe, opened from the 我的 tab) tapped, and the screen it opens. */
	private static <T extends Activity> T fromSetMe(int row, Class<T> cls) {
		SetMe set = Accounts.fromMine(R.id.layout_set, SetMe.class);
		set.findViewById(row).performClick();
		return Host.next(set, cls);
	}

	private JsonObject user() {
		return server.users.get(mobile);
	}

	@Test
	public void mineShowsTheUserAndUploadsTheAvatar() {
		HomeActivity home = Accounts.mineTab();
		MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
		assertEquals("李明", Host.text(home, R.id.tv_nickname));
		assertEquals("眼科规培第二年", Host.text(home, R.id.tv_sign));
		assertEquals("86", Host.text(home, R.id.tv_exams_score));
		assertEquals("120", Host.text(home, R.id.tv_my_score));

		// the picture the crop screen hands back
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		mine.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		assertTrue(Host.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast())));
		String id = user().getAsJsonObject("avatar").get("id").getAsString();
		assertNotNull(server.uploads.get(id));
		assertEquals(user().getAsJsonObject("avatar").get("url").getAsString(),
				MyApplication.getInstance().getmAccount().getData().getAvatar().getUrl());
	}

	@Test
	public void editsNicknameSignatureAndSex() {
		MyInfo info = fromSetMe(R.id.layout_toptitle, MyInfo.class);
		((EditText) info.findViewById(R.id.et_nickname)).setText("小李");
		((EditText) info.findViewById(R.id.et_sign)).setText("专注白内障");
		info.findViewById(R.id.tv_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnFromCamera).performClick();
		info.findViewById(R.id.tv_commit).performClick();
		assertTrue(Host.waitFor(info::isFinishing));
		assertEquals("小李", user().get("nickname").getAsString());
		assertEquals("专注白内障", user().get("signature").getAsString());
		assertEquals("2", user().get("sex").getAsString());
		assertEquals("小李", MyApplication.getInstance().getmAccount().getData().getNickname());
	}

	@Test
	public void changesThePasswordOnlyWithTheOldOne() {
		AccountSecurity security = fromSetMe(R.id.layout_account, AccountSecurity.class);
		((EditText) security.findViewById(R.id.et_old_psw)).setText("wrong1");
		((EditText) security.findViewById(R.id.et_new_psw)).setText("new456");
		((EditText) security.findViewById(R.id.et_new_psw_again)).setText("new456");
		security.findViewById(R.id.tv_logout).performClick();
		assertTrue(Host.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("abc123", user().get("password").getAsString());

		((EditText) security.findViewById(R.id.et_old_psw)).setText("abc123");
		security.findViewById(R.id.tv_logout).performClick();
		assertTrue(Host.waitFor(security::isFinishing));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new456", user().get("password").getAsString());
	}

	/** BindOthers (from 设置), once its binding list has come (the reply is parsed on a thread of its own, so it may
	 * come after the loading dialog is gone). */
	private static BindOthers openBindOthers() {
		BindOthers bind = fromSetMe(R.id.layout_bind, BindOthers.class);
		assertTrue(Host.waitFor(() -> !ReflectionHelpers.<List<?>>getField(bind, "listEntityList").isEmpty()));
		return bind;
	}

	@Test
	public void bindsQqAndTheListShowsIt() {
		BindOthers bind = openBindOthers();
		bind.findViewById(R.id.qq).performClick();
		assertTrue(Host.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(user().getAsJsonObject("bindings").has("qq"));

		openBindOthers().findViewById(R.id.qq).performClick();
		assertEquals("您已绑定QQ", ShadowToast.getTextOfLatestToast());
		// 微信: bound with the id WeChat gives
		openBindOthers().findViewById(R.id.weixin).performClick();
		assertTrue(Host.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(user().getAsJsonObject("bindings").get("wechat").getAsString().isEmpty());
	}
}
