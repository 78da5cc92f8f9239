package com.zalbetra.app.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.socialize.ShareAction;
import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.CaseDiscussActivity;
import com.zalbetra.app.activity.CaseVideoActivity;
import com.zalbetra.app.activity.SUVCommonWeb;
import com.zalbetra.app.activity.WebCommonDiscussCommentActivity;
import com.zalbetra.app.bean.CaseBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 病例学习 (home grid module 7): the classical cases open in SUVCommonWeb, the clinical ones in WebCommonDiscussCommentActivity. */
@RunWith(RobolectricTestRunner.class)
public class CaseDiscussTest {

	@Test
	public void caseListsOpenTheirPagesWithTheirDiscussion() {
		Host.login("周医生");
		CaseDiscussActivity cases = Host.fromHomeGrid(7, CaseDiscussActivity.class);
		ListView classical = Host.list(cases, R.id.refresh_listview_home, 4);
		assertEquals("急性闭角型青光眼大发作一例", ((CaseBean) Host.rows(classical).getItem(0)).getTitle());
		Host.tap(classical, 0);
		SUVCommonWeb web = Host.next(cases, SUVCommonWeb.class);
		assertTrue(Host.waitFor(() -> "2跟帖".equals(Host.text(web, R.id.txv_comment_count))));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("激光周边虹膜切开术"));

		cases.findViewById(R.id.linchuan_view).performClick();
		ListView clinic = Host.list(cases, R.id.refresh_listview_home, 3);
		Host.tap(clinic, 0);
		WebCommonDiscussCommentActivity page = Host.next(cases, WebCommonDiscussCommentActivity.class);
		assertEquals("双眼反复红痛伴视物模糊", Host.text(page, R.id.title_name));
		assertEquals(Host.server.host() + "/api/case-discussion/page?id=5&user_token=" + MyApplication.getInstance().getsToken(),
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(Host.waitFor(() -> ((LinearLayout) page.findViewById(R.id.layout_new_comments)).getChildCount() == 1));
		assertEquals("考虑强直性脊柱炎相关前葡萄膜炎。", Host.text(((LinearLayout) page.findViewById(R.id.layout_new_comments)).getChildAt(0), R.id.txv_comment_detail));
		// 分享: the case's picture as the image, its summary as the text
		page.findViewById(R.id.image_rihgt1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_qq).performClick();
		assertTrue(ShareAction.lastShare.media.url.startsWith(Host.server.host() + "/api/home/image?id=case5"));
	}

	@Test
	public void aCaseVideoPlaysBesideTheCaseDiscussion() {
		Host.login("杨医生");
		SUVCommonWeb web = Host.open(SUVCommonWeb.class, new Intent().putExtra("title", "急性闭角型青光眼大发作一例")
				.putExtra("newsId", "1").putExtra("web_content", "<p>病例</p>").putExtra("title_video", Host.server.host() + "/api/file?id=case1.mp4"));
		web.findViewById(R.id.image_rihgt1).performClick();
		CaseVideoActivity video = Host.next(web, CaseVideoActivity.class);
		assertEquals(Host.server.host() + "/api/file?id=case1.mp4", ((JCVideoPlayerStandard) video.findViewById(R.id.jc_video)).url);
		ListView discussion = Host.list(video, R.id.refreshListView, 2);
		assertEquals("注意甘露醇使用前评估肾功能。", Host.text(Host.rows(discussion).getView(0, null, discussion), R.id.comment_text));
	}
}
