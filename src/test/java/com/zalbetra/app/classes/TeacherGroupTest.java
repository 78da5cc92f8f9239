package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.activity.DiscussCommentListActivity;
import com.zalbetra.app.activity.TeacherGroupActivity;
import com.zalbetra.app.activity.TeacherGrowDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 教师成长 (home grid module 2): the classes, one class's video pages, its comments (跟帖, all of them in DiscussCommentListActivity), collect, share. */
@RunWith(RobolectricTestRunner.class)
public class TeacherGroupTest {

	@Test
	public void classesLeadToAClassWithComments() {
		Host.login("郑医生");
		TeacherGroupActivity group = Host.fromHomeGrid(2, TeacherGroupActivity.class);
		ListView list = Host.list(group, R.id.refresh_listview_group, 2);
		assertEquals("1跟帖", Host.text(Host.rows(list).getView(0, null, list), R.id.content));
		Host.tap(list, 0);
		TeacherGrowDetailActivity a = Host.next(group, TeacherGrowDetailActivity.class);
		LinearLayout comments = (LinearLayout) a.findViewById(R.id.container);
		assertTrue(Host.waitFor(() -> comments.getChildCount() == 1 && "1/2".equals(Host.text(a, R.id.txv_page_index))));

		a.findViewById(R.id.layout_write_comment).performClick();
		((EditText) a.findViewById(R.id.edt_comment_content)).setText("很受启发");
		a.findViewById(R.id.txv_comment_edt_commit).performClick();
		assertTrue(Host.waitFor(() -> comments.getChildCount() == 2));
		assertEquals("很受启发", Host.text(comments.getChildAt(0), R.id.txv_comment_detail));
		assertEquals("2跟帖", Host.text(a, R.id.txv_comment_count));

		a.findViewById(R.id.imv_collect).performClick();
		assertTrue(Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("如何带教住院医师", Host.get("/api/member/collect-list?page=1&limit=15").getAsJsonObject("data")
				.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
		a.findViewById(R.id.imv_share).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// the end page after the last video has nothing to share
		a.findViewById(R.id.imv_page_right).performClick();
		a.findViewById(R.id.imv_page_right).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.txv_page_index).getVisibility());
		a.findViewById(R.id.imv_share).performClick();

		// all the comments, and one more posted there
		a.findViewById(R.id.txv_comment_count).performClick();
		DiscussCommentListActivity all = Host.next(a, DiscussCommentListActivity.class);
		ListView rows = Host.list(all, R.id.refreshListView, 2);
		all.findViewById(R.id.layout_write_comment).performClick();
		((EditText) all.findViewById(R.id.edt_comment_content)).setText("同意楼上");
		all.findViewById(R.id.txv_comment_edt_commit).performClick();
		rows = Host.list(all, R.id.refreshListView, 3);
		assertEquals("同意楼上", ((CommentData) Host.rows(rows).getItem(0)).getContent());
	}
}
