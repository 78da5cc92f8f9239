package com.zalbetra.app.home;

import static com.zalbetra.app.home.HomeSupport.next;
import static com.zalbetra.app.home.HomeSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.ProfessorDetailActivity;
import com.zalbetra.app.activity.SearchActivity;
import com.zalbetra.app.activity.SearchProfessorActivity;
import com.zalbetra.app.activity.TeacherClassDetailActivity;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Courseware and professor search, opened from the home tab's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_listview_home)).getRefreshableView();
	}

	static int rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	static String title(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.txv_item_title)).getText().toString();
	}

	static void search(Activity a, String key) {
		((EditText) a.findViewById(R.id.search_edt)).setText(key);
		a.findViewById(R.id.right_text).performClick();
	}

	@Test
	public void coursewareAndProfessorSearch() {
		HomeSupport.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.imv_home_search).performClick();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, next(home, SearchActivity.class)).setup().get();
		ListView lv = list(s);

		search(s, " ");// 空关键字不发请求
		assertEquals("关键字不为空", ShadowToast.getTextOfLatestToast());
		search(s, "切");
		assertTrue(Host.waitFor(() -> rows(lv) == 2));
		assertEquals("小梁切除术", title(lv, 1));
		tapRow(lv, 1);
		Intent it = next(s, TeacherClassDetailActivity.class);
		assertEquals("13", it.getStringExtra("trainingId"));
		assertEquals("小梁切除术", it.getStringExtra("title"));
		assertEquals("professor-courswware", it.getStringExtra("collectType"));

		s.findViewById(R.id.icon_search).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.jiaoshou).performClick();
		assertEquals("教授", ((TextView) s.findViewById(R.id.icon_search)).getText().toString());
		search(s, "李");
		assertTrue(Host.waitFor(() -> rows(lv) == 1 && "李秀兰".equals(title(lv, 1))));
		tapRow(lv, 1);
		assertEquals("2", next(s, ProfessorDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void professorScreenSearchesCoursewareAndPages() {
		HomeSupport.start();
		SearchProfessorActivity s = Robolectric.buildActivity(SearchProfessorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchProfessorActivity.class)).setup().get();
		ListView lv = list(s);
		search(s, "王建国");// 按教授名找课件
		assertTrue(Host.waitFor(() -> rows(lv) == 2));
		assertEquals("超声乳化白内障吸除术", title(lv, 1));
		s.onPullUpToRefresh(null);// 只有一页
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		search(s, "角膜");
		assertTrue(Host.waitFor(() -> s.findViewById(R.id.no_data).getVisibility() == android.view.View.VISIBLE));
		assertEquals(0, rows(lv));
	}
}
