package com.zalbetra.app.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ArticleDetailActivity;
import com.zalbetra.app.activity.ShowingActivity;
import com.zalbetra.app.activity.TrainingDetailActivity;
import com.zalbetra.app.activity.VideoDetailActivity;
import com.zalbetra.app.bean.ShowingBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 投稿秀 (home grid module 8, logged in): a video's comments and like, a courseware's pages, an article. */
@RunWith(RobolectricTestRunner.class)
public class ShowingTest {

	@Test
	public void showsOpenTheirDetailsWhereCommentsAndLikesAreKept() {
		Host.login("蒋医生");
		ShowingActivity show = Host.fromHomeGrid(8, ShowingActivity.class);
		ViewPager pages = (ViewPager) show.findViewById(R.id.show_vp);
		ListView videos = page(pages, 1);
		int row = row(videos, "超声乳化白内障吸除术演示");
		assertEquals("张明", Host.text(Host.rows(videos).getView(row, null, videos), R.id.author));

		Host.tap(videos, row);
		VideoDetailActivity video = Host.next(show, VideoDetailActivity.class);
		LinearLayout comments = (LinearLayout) video.findViewById(R.id.comment_lay);
		assertTrue(Host.waitFor(() -> comments.getChildCount() == 1));
		((EditText) video.findViewById(R.id.comment_ed)).setText("劈核手法很利落");
		video.findViewById(R.id.comment_ed).requestFocus();
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(Host.waitFor(() -> comments.getChildCount() == 2));
		assertEquals("劈核手法很利落", Host.text(comments.getChildAt(0), R.id.comment_text));
		video.findViewById(R.id.imv_collect).performClick();
		assertTrue(Host.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Cases.show("1", "1").get("is_collect").getAsBoolean());

		show.findViewById(R.id.ppt_tab).performClick();
		ListView coursewares = page(pages, 2);
		Host.tap(coursewares, row(coursewares, "黄斑疾病 OCT 读片"));
		Intent training = Host.nextIntent(show, TrainingDetailActivity.class);
		assertEquals("3", training.getStringExtra("trainingId"));
		assertEquals(2, training.getStringArrayListExtra("imageList").size());

		show.findViewById(R.id.article_tab).performClick();
		ListView articles = page(pages, 3);
		Host.tap(articles, row(articles, "住院医师如何写好眼科病历"));
		ArticleDetailActivity article = Host.next(show, ArticleDetailActivity.class);
		assertEquals("住院医师如何写好眼科病历", Host.text(article, R.id.article_title));
		assertEquals("孙丽", Host.text(article, R.id.article_author));
	}

	/** The list of the pager's page of shows of type, once it shows them. */
	static ListView page(ViewPager pages, int type) {
		ListView[] found = new ListView[1];
		assertTrue(Host.waitFor(() -> {
			for (int i = 0; i < pages.getChildCount(); i++) {
				ListView list = ((PullToRefreshListView) pages.getChildAt(i).findViewById(R.id.refreshListView)).getRefreshableView();
				if (list.getAdapter() != null && Host.rows(list).getCount() > 0
						&& ((ShowingBean) Host.rows(list).getItem(0)).getType() == type) {
					found[0] = list;
					return true;
				}
			}
			return false;
		}));
		return found[0];
	}

	static int row(ListView list, String title) {
		for (int i = 0; i < Host.rows(list).getCount(); i++) {
			if (title.equals(((ShowingBean) Host.rows(list).getItem(i)).getTitle())) {
				return i;
			}
		}
		throw new AssertionError(title + " not listed");
	}
}
