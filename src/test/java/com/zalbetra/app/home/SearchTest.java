package com.zalbetra.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.ProfessorDetailActivity;
import com.zalbetra.app.activity.SearchActivity;
import com.zalbetra.app.activity.SearchProfessorActivity;
import com.zalbetra.app.activity.TeacherClassDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Courseware and professor search, opened from the home tab's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static void search(Activity a, String key) {
		((EditText) a.findViewById(R.id.search_edt)).setText(key);
		a.findViewById(R.id.right_text).performClick();
	}

	@Test
	public void coursewareAndProfessorSearch() {
		HomeSupport.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.imv_home_search).performClick();
		SearchActivity s = Host.next(home, SearchActivity.class);
		ListView lv = Host.list(s, R.id.refresh_listview_home);

		search(s, " ");// 空关键字不发请求
		assertEquals("关键字不为空", ShadowToast.getTextOfLatestToast());
		search(s, "切");
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 2));
		assertEquals("小梁切除术", HomeSupport.title(lv, 1));
		Host.tap(lv, 0);
		Intent it = Host.nextIntent(s, TeacherClassDetailActivity.class);
		assertEquals("13", it.getStringExtra("trainingId"));
		assertEquals("小梁切除术", it.getStringExtra("title"));
		assertEquals("professor-courswware", it.getStringExtra("collectType"));

		s.findViewById(R.id.icon_search).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.jiaoshou).performClick();
		assertEquals("教授", Host.text(s, R.id.icon_search));
		search(s, "李");
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 1 && "李秀兰".equals(HomeSupport.title(lv, 1))));
		Host.tap(lv, 0);
		assertEquals("2", Host.nextIntent(s, ProfessorDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void professorScreenSearchesCoursewareAndPages() {
		HomeSupport.start();
		SearchProfessorActivity s = Host.open(SearchProfessorActivity.class, new Intent());
		ListView lv = Host.list(s, R.id.refresh_listview_home);
		search(s, "王建国");// 按教授名找课件
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 2));
		assertEquals("超声乳化白内障吸除术", HomeSupport.title(lv, 1));
		s.onPullUpToRefresh(null);// 只有一页
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		search(s, "角膜");
		assertTrue(Host.waitFor(() -> s.findViewById(R.id.no_data).getVisibility() == android.view.View.VISIBLE));
		assertEquals(0, Host.rows(lv).getCount());
	}
}
