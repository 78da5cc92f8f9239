package com.zalbetra.app.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.DonateActivity;
import com.zalbetra.app.activity.ExamMainActivity;
import com.zalbetra.app.activity.ExamPracticeActivity;
import com.zalbetra.app.activity.ExamSimulateActivity;
import com.zalbetra.app.widget.SuvCustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the exam and record jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

	static DonateActivity donate(String phone, String points) {
		DonateActivity d = Host.open(DonateActivity.class, new Intent());
		((EditText) d.findViewById(R.id.edt_phone)).setText(phone);
		((EditText) d.findViewById(R.id.edt_name)).setText("孙医生");
		((EditText) d.findViewById(R.id.edt_grade)).setText(points);
		d.findViewById(R.id.tv_donate).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		return d;
	}

	/** More points than one has: the stand-in answers 402 and the app offers the (closed) top-up. */
	@Test
	public void donatingMoreThanOneHasIsRefused() {
		ExamSupport.login(10);
		String friend = ExamSupport.register("孙医生");
		donate(friend, "11");
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuvCustomDialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_grade) == null));
		Dialog fail = ShadowDialog.getLatestDialog();
		fail.findViewById(R.id.tv_confirm).performClick();
		assertEquals("暂未开放充值功能，请联系客服", ShadowToast.getTextOfLatestToast());
		assertEquals("10", Host.server.users.get(ExamSupport.mobile).get("integral").getAsString());
		assertEquals("0", Host.server.users.get(friend).get("integral").getAsString());
	}

	/** A well-formed number nobody registered: the stand-in's message is shown. */
	@Test
	public void donatingToAnUnknownNumberShowsTheMessage() {
		ExamSupport.login(50);
		donate("13599999999", "5");
		assertTrue(Host.waitFor(() -> "获赠者不存在".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Logged out, the exam home gets the stand-in's refusal; an unknown paper is refused too, an unreachable one told. */
	@Test
	public void refusals() {
		Host.start();
		Host.open(ExamMainActivity.class, new Intent());
		assertTrue(Host.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast())));

		ExamSupport.login(0);
		Host.open(ExamSimulateActivity.class, new Intent().putExtra("id", "99").putExtra("title", "x"));
		assertTrue(Host.waitFor(() -> "没有该试卷".equals(ShadowToast.getTextOfLatestToast())));
		// a paper that can't be fetched (nothing listens there) is said so
		System.setProperty("api.host", "http://127.0.0.1:1");
		try {
			Host.open(ExamSimulateActivity.class, new Intent().putExtra("id", "1").putExtra("title", "x"));
			assertTrue(Host.waitFor(() -> "请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			System.setProperty("api.host", Host.server.host());
		}
	}

	/** Practice: no next question before an answer is chosen. */
	@Test
	public void practiceNeedsAnAnswerFirst() {
		ExamSupport.login(0);
		ExamPracticeActivity a = Host.open(ExamPracticeActivity.class, new Intent());
		assertTrue(Host.waitFor(() -> Host.text(a, R.id.txv_test_title).length() > 0));
		String first = Host.text(a, R.id.txv_test_content);
		a.findViewById(R.id.txv_next_button).performClick();
		assertEquals("请认真选择答案，然后继续下一题", ShadowToast.getTextOfLatestToast());
		assertEquals(first, Host.text(a, R.id.txv_test_content));
	}
}
