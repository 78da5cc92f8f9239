package com.zalbetra.app.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ClinicalEnglishActivity;
import com.zalbetra.app.activity.ClinicalGuidelineActivity;
import com.zalbetra.app.activity.ClinicalItemListActivity;
import com.zalbetra.app.activity.EyeSkillActivity;
import com.zalbetra.app.activity.EyeSkillNewsActivity;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.KnowledgeActivity;
import com.zalbetra.app.activity.KnowledgeDetailActivity;
import com.zalbetra.app.activity.KnowledgeListActivity;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.SUVCommonWeb;
import com.zalbetra.app.activity.TeachActivity;
import com.zalbetra.app.activity.TeachActivity2;
import com.zalbetra.app.activity.TeachInstructionalActivity;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.activity.WebCommonDiscussCommentActivity;
import com.zalbetra.app.capricorn.ArcMenu;
import com.zalbetra.app.util.SpfUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The hot tab's jobs: knowledge, clinical guidelines, eye skills, teaching instruction, the dictionary. */
@RunWith(RobolectricTestRunner.class)
public class TeachTest {

	@Before
	public void setUp() {
		Host.start();
	}

	/** Waits for the list to hold n rows besides its header, and returns the text of row 1. */
	private static String rows(ListView lv, int n) {
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + lv.getHeaderViewsCount()));
		return Host.text(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), R.id.txv_text);
	}

	@Test
	public void hotTabGridOpensItsModules() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_button1).performClick();
		TeachActivity teach = Host.next(home, TeachActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView grid = (GridView) teach.findViewById(R.id.grid_view);
		assertEquals("眼科常用药", Host.text(grid.getAdapter().getView(4, null, grid), R.id.txv_name));
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent open = Host.nextIntent(teach, ClinicalItemListActivity.class);
		assertEquals("3", open.getStringExtra("type"));
		assertTrue(teach.isFinishing());

		// the arc menu variant lays out the same nine modules
		ArcMenu arc = (ArcMenu) Host.open(TeachActivity2.class, new Intent()).findViewById(R.id.arc_menu);
		assertEquals(9, arc.getChildCount());
		assertEquals("渔鱼培训", Host.text(arc.getChildAt(0), R.id.txv_name));
	}

	@Test
	public void knowledgeCataloguesEntriesAndSearch() {
		Host.login("13800000001", "123456");
		KnowledgeActivity root = Host.open(KnowledgeActivity.class, new Intent().putExtra("title", "眼科学教材").putExtra("type", "1"));
		ListView lv = Host.list(root, R.id.refresh);
		assertEquals("第一章 眼科学基础", rows(lv, 2));
		Host.tap(lv, 0);
		KnowledgeActivity chapter = Host.next(root, KnowledgeActivity.class);
		assertEquals("第一章 眼科学基础", Host.text(chapter, R.id.chapter));
		ListView sections = Host.list(chapter, R.id.refresh);
		assertEquals("第一节 眼球解剖", rows(sections, 2));
		Host.tap(sections, 0);
		KnowledgeListActivity entries = Host.next(chapter, KnowledgeListActivity.class);
		ListView entryList = Host.list(entries, R.id.refresh);
		assertEquals("角膜", rows(entryList, 2));
		Host.tap(entryList, 1);
		KnowledgeDetailActivity detail = Host.next(entries, KnowledgeDetailActivity.class);
		assertEquals("巩膜", Host.text(detail, R.id.title_name));

		((EditText) root.findViewById(R.id.search_edt)).setText("视锥");
		root.findViewById(R.id.image_tag).performClick();
		assertEquals("视网膜感光", rows(lv, 1));
		Host.tap(lv, 0);
		assertEquals("<p>视锥细胞与视杆细胞感光。</p>", shadowOf(root).getNextStartedActivity().getStringExtra("content"));
	}

	@Test
	public void clinicalGuidelinesPageAndOpen() {
		ClinicalItemListActivity news = Host.open(ClinicalItemListActivity.class, new Intent().putExtra("type", "8").putExtra("title", "眼科时讯"));
		ListView lv = Host.list(news, R.id.refresh_listview_eye_skill_news);
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 15 + lv.getHeaderViewsCount()));
		news.onPullUpToRefresh(null);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 17 + lv.getHeaderViewsCount()));
		news.onPullUpToRefresh(null);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// logged out, a tap asks for the login
		Host.tap(lv, 0);
		Host.nextIntent(news, LoginActivity.class);

		Host.login("13800000001", "123456");
		Host.tap(lv, 16);
		Intent open = Host.nextIntent(news, WebCommonDiscussCommentActivity.class);
		assertEquals("眼科时讯 17", open.getStringExtra("title"));

		ClinicalGuidelineActivity guide = Host.open(ClinicalGuidelineActivity.class, new Intent());
		guide.findViewById(R.id.layout_button_drugs).performClick();
		Intent first = Host.nextIntent(guide, WebCommonActivity.class);
		assertEquals("眼科常用药 1", first.getStringExtra("title"));
	}

	@Test
	public void eyeSkillNewsOfTheFirstCategory() {
		EyeSkillNewsActivity news = Host.open(EyeSkillNewsActivity.class, new Intent());
		ListView lv = Host.list(news, R.id.refresh_listview_eye_skill_news);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 10 + lv.getHeaderViewsCount()));
		news.onPullUpToRefresh(null);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 12 + lv.getHeaderViewsCount()));
		Host.tap(lv, 11);
		Intent open = Host.nextIntent(news, SUVCommonWeb.class);
		assertEquals("眼科技能 12", open.getStringExtra("title"));
		assertEquals(Host.server.host() + "/api/teach/page?id=skill12", open.getStringExtra("url"));

		EyeSkillActivity categories = Host.open(EyeSkillActivity.class, new Intent());
		assertEquals("基本技能", rows(Host.list(categories, R.id.refresh_listview_eye_skill), 2));
	}

	@Test
	public void teachingInstructionGroups() {
		TeachInstructionalActivity teach = Host.open(TeachInstructionalActivity.class, new Intent());
		ListView free = Host.list(teach, R.id.refresh_listview_group);
		assertEquals("青光眼讨论", rows(free, 2));
		// the PBL notice until "no notify" is tapped
		Dialog notice = Host.dialogWith(R.id.content);
		assertEquals("PBL专区：以问题为导向的教学讨论，请文明发言。", Host.text(notice, R.id.content));
		notice.findViewById(R.id.no_notify).performClick();
		assertEquals("true", SpfUtil.getInstance().get("pbl_open"));
		teach.findViewById(R.id.tv_pblzhuanqu).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView pbl = Host.list(teach, R.id.refresh_listview_group);
		assertEquals("学生专区", rows(pbl, 2));
		// logged out, a topic asks for the login
		Host.tap(pbl, 1);
		Host.nextIntent(teach, LoginActivity.class);
		Host.login("13800000001", "123456");
		Host.tap(pbl, 1);
		Intent open = Host.nextIntent(teach, WebCommonActivity.class);
		assertEquals(Host.server.host() + "/api/teach/page?id=discuss2", open.getStringExtra("url"));
	}

	@Test
	public void englishDictionary() {
		ClinicalEnglishActivity dict = Host.open(ClinicalEnglishActivity.class, new Intent());
		ListView lv = (ListView) dict.findViewById(R.id.list_dictionary);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 4));
		assertEquals("cornea  角膜", lv.getAdapter().getItem(0));
	}
}
