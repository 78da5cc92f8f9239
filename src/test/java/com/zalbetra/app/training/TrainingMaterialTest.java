package com.zalbetra.app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.umeng.socialize.ShareAction;
import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.PhotoBrowserActivity;
import com.zalbetra.app.activity.SuvTrainDetailActivity;
import com.zalbetra.app.activity.TestActivity;
import com.zalbetra.app.activity.TrainingDetailActivity;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.request.TrainingDetailResponse;
import com.zalbetra.app.widget.HackyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** 学习资料: the pages of a section (SuvTrainDetailActivity, TrainingDetailActivity), collecting and downloading them. */
@RunWith(RobolectricTestRunner.class)
public class TrainingMaterialTest {

	@Test
	public void materialPageLeadsToTheTest() {
		Host.login("孙医生");
		// as SuvTrainingAdapter opens a section already passed
		Intent it = new Intent()
				.putExtra("trainingId", "101").putExtra("title", "第一节 视力检查").putExtra("collectType", "training")
				.putExtra("contents", "第一章 眼科检查-第一节 视力检查").putExtra("officialTrainingId", "-2");
		SuvTrainDetailActivity detail = Host.open(SuvTrainDetailActivity.class, it);
		WebView web = (WebView) detail.findViewById(R.id.web_view);
		assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(Host.server.host() + "/api/training/picture?id=101-2"));
		assertTrue(html.contains("继续测试"));
		// the page's button calls js://webview
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://webview?arg1=111&arg2=222");
		Intent test = Host.nextIntent(detail, TestActivity.class);
		assertEquals("101", test.getStringExtra("training_id"));
	}

	@Test
	public void coursewareIsCollectedAndDownloaded() {
		String mobile = Host.login("吴医生");
		Intent it = new Intent()
				.putExtra("trainingId", "102").putExtra("title", "第二节 裂隙灯检查").putExtra("collectType", "training");
		TrainingDetailActivity detail = Host.open(TrainingDetailActivity.class, it);
		assertTrue(Host.waitFor(() -> "1/2".equals(Host.text(detail, R.id.txv_page_index))));

		detail.findViewById(R.id.imv_collect).performClick();
		assertTrue(Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("Yes", Host.get("/api/training/infoList?training_id=102")
				.getAsJsonObject("data").get("collect").getAsString());

		detail.findViewById(R.id.txv_download_button).performClick();
		Dialog confirm = Host.dialogWith(R.id.btn_dialog1);
		confirm.findViewById(R.id.btn_dialog1).performClick();
		assertTrue(Host.waitFor(() -> "已下载".equals(Host.text(detail, R.id.txv_download_button))));
		assertEquals("115", Host.server.users.get(mobile).get("integral").getAsString());
		CoursewareDao dao = CoursewareDao.getsInstance(detail);
		assertTrue(Host.waitFor(() -> dao.findDataById("102").getList().get(1).getLocalPath() != null));
		TrainingDetailResponse saved = dao.findDataById("102");
		assertEquals("第二节 裂隙灯检查", saved.getTitleName());
		assertTrue(new File(saved.getList().get(1).getLocalPath()).length() > 0);

		// sharing through PopShare: the stand-in gives points for it
		detail.findViewById(R.id.imv_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_weixin).performClick();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txv_dialog_content) != null));
		assertTrue(Host.text(ShadowDialog.getLatestDialog(), R.id.txv_dialog_content).startsWith("恭喜您！分享成功"));
		assertTrue(Host.fetch(ShareAction.lastShare.targetUrl.substring(Host.server.host().length())).contains("picture?id=102-2"));

		// 我的下载 opens it from the device
		Intent offline = new Intent()
				.putExtra("trainingId", "102").putExtra("title", "第二节 裂隙灯检查").putExtra("collectType", "training")
				.putExtra("fromId", "download");
		TrainingDetailActivity local = Host.open(TrainingDetailActivity.class, offline);
		assertEquals("1/2", Host.text(local, R.id.txv_page_index));
		assertEquals("已下载", Host.text(local, R.id.txv_download_button));
		assertNotNull(local.findViewById(R.id.image_browse));
	}

	@Test
	public void landscapeBrowserEndsWithTheTest() {
		Host.login("王医生");
		// as PhotoPagerItemFragment opens it when a page is tapped
		ArrayList<String> urls = new ArrayList<>();
		urls.add(Host.server.host() + "/api/training/picture?id=101-1");
		urls.add(Host.server.host() + "/api/training/picture?id=101-2");
		Intent it = new Intent().putExtra("title", "第一节 视力检查")
				.putExtra("index", 1).putExtra("urls", urls).putExtra("training_id", "101").putExtra("officialTrainingId", "-2");
		PhotoBrowserActivity browser = Host.open(PhotoBrowserActivity.class, it);
		assertEquals("2/2", Host.text(browser, R.id.position_tag));
		HackyViewPager pager = (HackyViewPager) browser.findViewById(R.id.view_pager);
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, browser.findViewById(R.id.position_tag).getVisibility());
		View end = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.layout_end).getVisibility() == View.VISIBLE) {
				end = pager.getChildAt(i);
			}
		}
		end.findViewById(R.id.txv_next_button).performClick();
		Intent test = Host.nextIntent(browser, TestActivity.class);
		assertEquals("101", test.getStringExtra("training_id"));
	}
}
