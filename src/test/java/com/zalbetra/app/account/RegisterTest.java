package com.zalbetra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.RegiestActivity;
import com.zalbetra.app.activity.WebCommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** 注册 (RegiestActivity type=regist) and 重置密码 (type=forget), opened from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private ApiServer server;

	@Before
	public void setUp() {
		server = Host.start();
	}

	private RegiestActivity open(int button) {
		LoginActivity login = Accounts.loginScreen();
		login.findViewById(button).performClick();
		return Host.next(login, RegiestActivity.class);
	}

	private static void type(RegiestActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps 获取验证码 and waits for the code the stand-in keeps (no SMS is sent). */
	private String smsCode(RegiestActivity a, String mobile) {
		type(a, R.id.edt_act_login_username, mobile);
		a.findViewById(R.id.txv_sms_button).performClick();
		assertTrue(Host.waitFor(() -> Host.text(a, R.id.txv_sms_button).endsWith("s")));
		return server.smsCodes.get(mobile);
	}

	private void fill(RegiestActivity a, String code, String password) {
		type(a, R.id.edt_act_valie_code, code);
		type(a, R.id.edt_name, "张医生");
		type(a, R.id.edt_company, "市眼科医院");
		type(a, R.id.edt_position, "住院医师");
		type(a, R.id.edt_act_login_pass_word, password);
		type(a, R.id.edt_act_pass_word_again, password);
	}

	@Test
	public void registersWithTheSmsCodeAfterReadingTheProtocol() {
		RegiestActivity a = open(R.id.btn_regist);
		assertEquals("注册", Host.text(a, R.id.title_name));
		// the protocol link arrives from RegisterProtocalRequest; tapping it opens it in WebCommonActivity
		assertTrue(Host.waitFor(() -> {
			a.findViewById(R.id.text_proctrol).performClick();
			return shadowOf(a).peekNextStartedActivity() != null;
		}));
		Intent web = Host.nextIntent(a, WebCommonActivity.class);
		assertEquals(server.host() + "/api/message/page?type=2", web.getStringExtra("url"));

		String mobile = Host.newMobile();
		fill(a, smsCode(a, mobile), "abc123");
		// unticking the agreement stops the register; ticking it again lets it go
		a.findViewById(R.id.check).performClick();
		a.findViewById(R.id.txv_regist_button).performClick();
		assertEquals("请阅读并同意注册协议", ShadowToast.getTextOfLatestToast());
		assertNull(server.users.get(mobile));
		a.findViewById(R.id.check).performClick();
		a.findViewById(R.id.txv_regist_button).performClick();
		assertTrue(Host.waitFor(a::isFinishing));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张医生", server.users.get(mobile).get("name").getAsString());
		assertEquals("abc123", server.users.get(mobile).get("password").getAsString());
	}

	@Test
	public void badPhoneOrWrongCodeRegistersNobody() {
		RegiestActivity a = open(R.id.btn_regist);
		type(a, R.id.edt_act_login_username, "12345");
		a.findViewById(R.id.txv_sms_button).performClick();
		assertEquals("请输入有效的手机号码", ((EditText) a.findViewById(R.id.edt_act_login_username)).getError().toString());
		assertFalse(server.smsCodes.containsKey("12345"));

		String mobile = Host.newMobile();
		String code = smsCode(a, mobile);
		fill(a, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000), "abc123");
		a.findViewById(R.id.txv_regist_button).performClick();
		assertTrue(Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
		assertNull(server.users.get(mobile));
	}

	@Test
	public void resetPasswordWorksAtTheNextLogin() {
		String mobile = Host.newUser("old111");
		RegiestActivity a = open(R.id.btn_forget);
		assertEquals("重置密码", Host.text(a, R.id.title_name));
		fill(a, smsCode(a, mobile), "new222");
		a.findViewById(R.id.txv_regist_button).performClick();
		assertTrue(Host.waitFor(a::isFinishing));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		Accounts.logIn(mobile, "new222");
	}
}
