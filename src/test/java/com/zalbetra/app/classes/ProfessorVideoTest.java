package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.CommentClassActivity;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.ProfessorVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A professor's class video (ProfessorVideoDetailActivity as LuxiangFragment opens it): collect, uncollect, download, rate. */
@RunWith(RobolectricTestRunner.class)
public class ProfessorVideoTest {

	private static Intent video() {
		return new Intent().putExtra("trainingId", "11").putExtra("title", "超声乳化白内障吸除术").putExtra("collectType", "professor-courswware");
	}

	@Test
	public void collectDownloadAndRate() {
		Host.login("钱医生");
		ProfessorVideoDetailActivity a = Host.open(ProfessorVideoDetailActivity.class, video());
		assertTrue(Host.waitFor(() -> "1/3".equals(Host.text(a, R.id.txv_page_index))));
		a.findViewById(R.id.imv_page_right).performClick();
		assertTrue(Host.waitFor(() -> "2/3".equals(Host.text(a, R.id.txv_page_index))));

		a.findViewById(R.id.imv_collect).performClick();
		assertTrue(Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, Classes.total("collect-list"));
		a.findViewById(R.id.imv_collect).performClick();
		assertTrue(Host.waitFor(() -> "您取消了收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, Classes.total("collect-list"));

		Classes.download(a).performClick();
		assertTrue(Host.waitFor(() -> "已下载".equals(Classes.download(a).getText().toString())));
		assertEquals(1, Classes.total("down-list"));
		assertEquals("110", MyApplication.getInstance().getmAccount().getData().getIntegral()); // 120 - 10 points

		a.findViewById(R.id.txv_commit_button).performClick();
		CommentClassActivity rate = Host.next(a, CommentClassActivity.class);
		((RatingBar) rate.findViewById(R.id.ratingbar_technician_evaluate)).setRating(2);
		((EditText) rate.findViewById(R.id.comment_edt)).setText("讲解清楚");
		rate.findViewById(R.id.txv_login_button).performClick();
		assertTrue(Host.waitFor(rate::isFinishing));
		// the rating counts in the courseware's star: (5 + 2) / 2 rounds to 4
		assertEquals("4", Host.get("/api/professor/courseware-catalog-list?professor_id=1&page=1&limit=10")
				.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("star").getAsString());
	}

	/** as a downloaded courseware opens it (fromId): the pages still come from the detail request */
	@Test
	public void aDownloadedVideoLoadsItsPages() {
		Host.start();
		ProfessorVideoDetailActivity a = Host.open(ProfessorVideoDetailActivity.class, video().putExtra("fromId", "download"));
		assertTrue(Host.waitFor(() -> "1/3".equals(Host.text(a, R.id.txv_page_index))));
		assertEquals("已下载", Classes.download(a).getText().toString());
	}

	@Test
	public void loggedOutCollectAsksToLogIn() {
		Host.start();
		ProfessorVideoDetailActivity a = Host.open(ProfessorVideoDetailActivity.class, video());
		assertTrue(Host.waitFor(() -> "1/3".equals(Host.text(a, R.id.txv_page_index))));
		a.findViewById(R.id.imv_collect).performClick();
		assertEquals("1", Host.nextIntent(a, LoginActivity.class).getStringExtra("type"));
	}
}
