package com.zalbetra.app.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.CommentListActivity;
import com.zalbetra.app.activity.DiscussCommentListActivity;
import com.zalbetra.app.activity.WebCommonCommentActivity;
import com.zalbetra.app.bean.CommentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 跟帖: an empty comment is refused on the screen; a posted one is in the list the stand-in returns next. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Test
	public void caseDiscussionTakesAPostedCommentAndRefusesAnEmptyOne() {
		Host.login("吴医生");
		// 病例的评论列表, as SUVCommonWeb's comment count opens it
		DiscussCommentListActivity comments = Host.open(DiscussCommentListActivity.class,
				new Intent().putExtra("title", "评论列表").putExtra("newsId", "3"));
		assertEquals("评论列表", Host.text(comments, R.id.title_name));
		comments.findViewById(R.id.layout_write_comment).performClick();
		assertEquals(View.VISIBLE, comments.findViewById(R.id.layout_comment_edit).getVisibility());
		comments.findViewById(R.id.txv_comment_edt_commit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((EditText) comments.findViewById(R.id.edt_comment_content)).setText("建议术后一周复查眼压");
		comments.findViewById(R.id.txv_comment_edt_commit).performClick();
		ListView list = Host.list(comments, R.id.refreshListView, 1);
		CommentData posted = (CommentData) Host.rows(list).getItem(0);
		assertEquals("吴医生", posted.getNickname());
		assertEquals("建议术后一周复查眼压", Host.text(Host.rows(list).getView(0, null, list), R.id.txv_comment_detail));
		assertEquals(View.GONE, comments.findViewById(R.id.layout_comment_edit).getVisibility());
		assertEquals(1, Host.get("/api/case-discussion/comment-list?news_id=3&page=1&limit=15").getAsJsonObject("data").get("total").getAsInt());
	}

	@Test
	public void newsPageTakesACommentThatItsCommentListShows() {
		Host.login("郑医生");
		// 眼科手术的网页, as EyesOerationActivity opens it
		WebCommonCommentActivity page = Host.open(WebCommonCommentActivity.class, new Intent()
				.putExtra("url", Host.server.host() + "/api/teach/page?id=skill7&user_token=").putExtra("title", "眼科技能 7")
				.putExtra("showCommentLayout", true).putExtra("newsId", "7"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_comment).getVisibility());
		page.findViewById(R.id.layout_write_comment).performClick();
		((EditText) page.findViewById(R.id.edt_comment_content)).setText("步骤清楚，收藏了");
		page.findViewById(R.id.txv_comment_edt_commit).performClick();
		assertTrue(Host.waitFor(() -> "1跟帖".equals(Host.text(page, R.id.txv_comment_count))));
		LinearLayout latest = (LinearLayout) page.findViewById(R.id.layout_new_comments);
		assertEquals("郑医生", Host.text(latest.getChildAt(0), R.id.txv_comment_name));

		page.findViewById(R.id.txv_comment_count).performClick();
		CommentListActivity all = Host.next(page, CommentListActivity.class);
		ListView list = Host.list(all, R.id.refreshListView, 1);
		assertEquals("步骤清楚，收藏了", ((CommentData) Host.rows(list).getItem(0)).getContent());
	}
}
