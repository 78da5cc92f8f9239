package com.zalbetra.app.cases;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ArticleDetailActivity;
import com.zalbetra.app.activity.CaseDiscussActivity;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.bean.ShowingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the case and show jobs rest on: what needs a login, and a like taken back. */
@RunWith(RobolectricTestRunner.class)
public class CaseRulesTest {

	@Test
	public void clinicalCasesSharingAndCommentingNeedALogin() {
		Host.start();
		CaseDiscussActivity cases = Host.open(CaseDiscussActivity.class, new Intent());
		cases.findViewById(R.id.linchuan_view).performClick();
		Host.tap(Host.list(cases, R.id.refresh_listview_home, 3), 0);
		Host.nextIntent(cases, LoginActivity.class);

		MyApplication.loginActivityStatus = 0;
		WebCommonActivity page = Host.open(WebCommonActivity.class, new Intent().putExtra("url", "https://app.medlearn.example/news/1.html").putExtra("title", "资讯"));
		page.findViewById(R.id.image_rihgt1).performClick();
		Host.nextIntent(page, LoginActivity.class);
	}

	@Test
	public void aLikeIsTakenBack() {
		Host.login("褚医生");
		ShowingBean bean = new ShowingBean();
		bean.setId("5");
		bean.setType(3);
		bean.setTitle("青光眼随访的十个细节");
		bean.setAuthor("吴刚");
		bean.setContent("每次随访记录眼压时间。");
		ArticleDetailActivity article = Host.open(ArticleDetailActivity.class, new Intent().putExtra("ShowingBean", bean));
		article.findViewById(R.id.imv_collect).performClick();
		assertTrue(Host.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Cases.show("3", "5").get("is_collect").getAsBoolean());
		article.findViewById(R.id.imv_collect).performClick();
		assertTrue(Host.waitFor(() -> "您取消了点赞".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(Cases.show("3", "5").get("is_collect").getAsBoolean());
	}
}
