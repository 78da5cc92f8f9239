package com.zalbetra.app.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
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
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.util.SpfUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The hot tab's jobs: knowledge, clinical guidelines, eye skills, teaching instruction, the dictionary. */
@RunWith(RobolectricTestRunner.class)
public class TeachTest {

	@Before
	public void setUp() {
		Host.start();
	}

	private static <T extends Activity> T start(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity the last startActivity of from names, started with that intent. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Waits for the list to hold n rows besides its header, and returns the text of row 1. */
	private static String rows(ListView lv, int n) {
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + lv.getHeaderViewsCount()));
		return ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.txv_text)).getText().toString();
	}

	private static void click(ListView lv, int row) {
		int position = row + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static void logIn() {
		Activity login = start(LoginActivity.class, "type", "2");
		((EditText) login.findViewById(R.id.edit_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_pass)).setText("123456");
		login.findViewById(R.id.txv_login_button).performClick();
		assertTrue(Host.waitFor(() -> MyApplication.getInstance().getmAccount() != null));
	}

	@Test
	public void hotTabGridOpensItsModules() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_button1).performClick();
		TeachActivity teach = next(home, TeachActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView grid = (GridView) teach.findViewById(R.id.grid_view);
		assertEquals("眼科常用药", ((TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.txv_name)).getText().toString());
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent open = shadowOf(teach).getNextStartedActivity();
		assertEquals(ClinicalItemListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("type"));
		assertTrue(teach.isFinishing());

		// the arc menu variant lays out the same nine modules
		ArcMenu arc = (ArcMenu) start(TeachActivity2.class).findViewById(R.id.arc_menu);
		assertEquals(9, arc.getChildCount());
		assertEquals("渔鱼培训", ((TextView) arc.getChildAt(0).findViewById(R.id.txv_name)).getText().toString());
	}

	@Test
	public void knowledgeCataloguesEntriesAndSearch() {
		logIn();
		KnowledgeActivity root = start(KnowledgeActivity.class, "title", "眼科学教材", "type", "1");
		ListView lv = list(root, R.id.refresh);
		assertEquals("第一章 眼科学基础", rows(lv, 2));
		click(lv, 0);
		KnowledgeActivity chapter = next(root, KnowledgeActivity.class);
		assertEquals("第一章 眼科学基础", ((TextView) chapter.findViewById(R.id.chapter)).getText().toString());
		ListView sections = list(chapter, R.id.refresh);
		assertEquals("第一节 眼球解剖", rows(sections, 2));
		click(sections, 0);
		KnowledgeListActivity entries = next(chapter, KnowledgeListActivity.class);
		ListView entryList = list(entries, R.id.refresh);
		assertEquals("角膜", rows(entryList, 2));
		click(entryList, 1);
		KnowledgeDetailActivity detail = next(entries, KnowledgeDetailActivity.class);
		assertEquals("巩膜", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());

		((EditText) root.findViewById(R.id.search_edt)).setText("视锥");
		root.findViewById(R.id.image_tag).performClick();
		assertEquals("视网膜感光", rows(lv, 1));
		click(lv, 0);
		assertEquals("<p>视锥细胞与视杆细胞感光。</p>", shadowOf(root).getNextStartedActivity().getStringExtra("content"));
	}

	@Test
	public void clinicalGuidelinesPageAndOpen() {
		ClinicalItemListActivity news = start(ClinicalItemListActivity.class, "type", "8", "title", "眼科时讯");
		ListView lv = list(news, R.id.refresh_listview_eye_skill_news);
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 15 + lv.getHeaderViewsCount()));
		news.onPullUpToRefresh(null);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 17 + lv.getHeaderViewsCount()));
		news.onPullUpToRefresh(null);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// logged out, a tap asks for the login
		click(lv, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

		logIn();
		click(lv, 16);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(WebCommonDiscussCommentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("眼科时讯 17", open.getStringExtra("title"));

		ClinicalGuidelineActivity guide = start(ClinicalGuidelineActivity.class);
		guide.findViewById(R.id.layout_button_drugs).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null));
		Intent first = shadowOf(guide).getNextStartedActivity();
		assertEquals(WebCommonActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("眼科常用药 1", first.getStringExtra("title"));
	}

	@Test
	public void eyeSkillNewsOfTheFirstCategory() {
		EyeSkillNewsActivity news = start(EyeSkillNewsActivity.class);
		ListView lv = list(news, R.id.refresh_listview_eye_skill_news);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 10 + lv.getHeaderViewsCount()));
		news.onPullUpToRefresh(null);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 12 + lv.getHeaderViewsCount()));
		click(lv, 11);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(SUVCommonWeb.class.getName(), open.getComponent().getClassName());
		assertEquals("眼科技能 12", open.getStringExtra("title"));
		assertEquals("https://app.medlearn.example/skill/12.html", open.getStringExtra("url"));

		EyeSkillActivity categories = start(EyeSkillActivity.class);
		assertEquals("基本技能", rows(list(categories, R.id.refresh_listview_eye_skill), 2));
	}

	@Test
	public void teachingInstructionGroups() {
		TeachInstructionalActivity teach = start(TeachInstructionalActivity.class);
		ListView free = list(teach, R.id.refresh_listview_group);
		assertEquals("青光眼讨论", rows(free, 2));
		// the PBL notice until "no notify" is tapped
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("PBL专区：以问题为导向的教学讨论，请文明发言。", ((TextView) notice.findViewById(R.id.content)).getText().toString());
		notice.findViewById(R.id.no_notify).performClick();
		assertEquals("true", SpfUtil.getInstance().get("pbl_open"));
		teach.findViewById(R.id.tv_pblzhuanqu).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView pbl = list(teach, R.id.refresh_listview_group);
		assertEquals("学生专区", rows(pbl, 2));
		// logged out, a topic asks for the login
		click(pbl, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(teach).getNextStartedActivity().getComponent().getClassName());
		logIn();
		click(pbl, 1);
		Intent open = shadowOf(teach).getNextStartedActivity();
		assertEquals(WebCommonActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("https://app.medlearn.example/discuss/2.html", open.getStringExtra("url"));
	}

	@Test
	public void englishDictionary() {
		ClinicalEnglishActivity dict = start(ClinicalEnglishActivity.class);
		ListView lv = (ListView) dict.findViewById(R.id.list_dictionary);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 4));
		assertEquals("cornea  角膜", lv.getAdapter().getItem(0));
	}
}
