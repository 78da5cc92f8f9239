package com.zalbetra.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ClinicalItemListActivity;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.TeacherGroupActivity;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.widget.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.HomeApi;

/** The home tab as the app's start shows it (HomeActivity with HomeFragment), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	private HomeActivity home;
	private ListView lv;

	/** HomeActivity as WelcomeActivity starts it, once the news list has come. */
	private HomeFragment startHome() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		lv = Host.list(home, R.id.refresh_listview_home);
		assertTrue(Host.waitFor(() -> rows() == 15 && HomeFragment.resp != null));
		return (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
	}

	private int rows() {
		return lv.getAdapter() == null ? 0 : Host.rows(lv).getCount();
	}

	/** The list's head view (banner, grid), after the pull-to-refresh header. */
	private View head() {
		return lv.getAdapter().getView(1, null, lv);
	}

	@Test
	public void newsListLoadsMoreRefreshesAndOpensArticle() {
		HomeSupport.start();
		HomeFragment f = startHome();
		assertEquals("青光眼早期诊断的新进展", HomeSupport.title(lv, 2));
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.refresh_listview_home);
		f.onPullUpToRefresh(ptr);
		assertTrue(Host.waitFor(() -> rows() == 20));
		assertEquals("结膜炎的病原学诊断", HomeSupport.title(lv, 21));
		f.onPullUpToRefresh(ptr);// 已是最后一页
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		f.onPullDownToRefresh(ptr);
		assertTrue(Host.waitFor(() -> rows() == 15));

		Host.tap(lv, 1);
		Intent it = Host.nextIntent(home, WebCommonActivity.class);
		assertEquals(Host.server.host() + "/api/news/page?id=2&user_token=", it.getStringExtra("url"));
		assertEquals("糖尿病视网膜病变筛查指南解读", it.getStringExtra("title"));
	}

	@Test
	public void bannerOpensItsPage() {
		HomeSupport.start();
		startHome();
		BannerView banner = head().findViewById(R.id.banner_view);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() == 3000));
		View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		page.performClick();
		Intent it = Host.nextIntent(home, WebCommonActivity.class);
		assertEquals(Host.server.host() + "/api/banner/page?id=1&user_token=", it.getStringExtra("url"));
		assertEquals("2026全国眼科住院医师规范化培训年会", it.getStringExtra("title"));
	}

	@Test
	public void moduleGridFollowsConfigAndLogin() {
		HomeSupport.start();
		HomeApi.config.addProperty("operation", "0");
		try {
			startHome();
			GridView grid = head().findViewById(R.id.grid_view);
			assertEquals(9, grid.getAdapter().getCount());
			View first = grid.getAdapter().getView(0, null, grid);
			assertEquals("渔鱼培训", Host.text(first, R.id.txv_name));

			grid.performItemClick(first, 0, 0);// 未登录
			Host.nextIntent(home, LoginActivity.class);
			grid.performItemClick(first, 1, 1);// 栏目关闭
			assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
			grid.performItemClick(first, 2, 2);
			Host.nextIntent(home, TeacherGroupActivity.class);
		} finally {
			HomeApi.config.addProperty("operation", "1");
		}
	}

	@Test
	public void checkInAddsPointsOncePerDay() {
		HomeSupport.start();
		startHome();
		home.findViewById(R.id.imv_home_sign).performClick();// 未登录
		Host.nextIntent(home, LoginActivity.class);

		String mobile = Host.login("李明");
		home.findViewById(R.id.imv_home_sign).performClick();
		assertTrue(Host.waitFor(() -> "125".equals(MyApplication.getInstance().getmAccount().getData().getIntegral())));
		assertEquals("125", Host.server.users.get(mobile).get("integral").getAsString());
		TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.txv_dialog_content);
		assertEquals("恭喜您！签到成功\n获得5个积分", content.getText().toString());

		home.findViewById(R.id.imv_home_sign).performClick();
		assertTrue(Host.waitFor(() -> content.getText().toString().equals("今天已经签到过了")));
		assertEquals("125", Host.server.users.get(mobile).get("integral").getAsString());
	}

	@Test
	public void clinicalGuidelineButton() {
		HomeSupport.start();
		startHome();
		home.findViewById(R.id.imv_button_yyzs).performClick();// 未登录
		Host.nextIntent(home, LoginActivity.class);
		Host.login("李明");
		home.findViewById(R.id.imv_button_yyzs).performClick();
		Intent it = Host.nextIntent(home, ClinicalItemListActivity.class);
		assertEquals("8", it.getStringExtra("type"));
		assertEquals("眼科时讯", it.getStringExtra("title"));
	}
}
