package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.TeethClassActivity;
import com.zalbetra.app.activity.VideoActivity;
import com.zalbetra.app.activity.VideoPlayActivity;
import com.zalbetra.app.bean.VideoBean;
import com.zalbetra.app.fragment.DocumentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 课堂: the class list and its search, joining a class, playing it and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class VideoClassTest {

	@Test
	public void joinPlayAndComment() {
		Host.login("冯医生");
		TeethClassActivity classes = Host.open(TeethClassActivity.class, new Intent());
		ListView list = Host.list(classes, R.id.refresh_listview_group, 3);
		EditText search = (EditText) classes.findViewById(R.id.search_edt);
		search.setText("青光眼");
		search.requestFocus();
		classes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		list = Host.list(classes, R.id.refresh_listview_group, 1);
		search.setText("");
		classes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		list = Host.list(classes, R.id.refresh_listview_group, 3);
		assertEquals("白内障手术直播课", Host.text(Host.rows(list).getView(0, null, list), R.id.title));
		Host.tap(list, 0);

		VideoPlayActivity play = Host.next(classes, VideoPlayActivity.class);
		assertTrue(Host.waitFor(() -> "报名参加".equals(Host.text(play, R.id.enter))));
		assertEquals("进行至第1周,共3周", Host.text(play, R.id.current));
		play.findViewById(R.id.enter).performClick();
		assertTrue(Host.waitFor(() -> "已参加，进入学习".equals(Host.text(play, R.id.enter))));
		play.findViewById(R.id.enter).performClick();

		VideoActivity video = Host.next(play, VideoActivity.class);
		assertEquals("第二次开课", ((VideoBean) video.getIntent().getSerializableExtra("videoBean")).getTitle()); // the session shown, 第2次开课
		LinearLayout comments = (LinearLayout) video.findViewById(R.id.comment_lay);
		assertTrue(Host.waitFor(() -> comments != null && comments.getChildCount() == 1));
		EditText ed = (EditText) video.findViewById(R.id.comment_ed);
		ed.setText("准时参加");
		ed.requestFocus();
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(Host.waitFor(() -> comments.getChildCount() == 2));
		assertEquals("准时参加", Host.text(comments.getChildAt(0), R.id.comment_text));
		// 评论 again leaves the comments in place; 文档 shows the document
		video.findViewById(R.id.comment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(comments, video.findViewById(R.id.comment_lay));
		video.findViewById(R.id.document).performClick();
		assertTrue(Host.waitFor(() -> video.getSupportFragmentManager().findFragmentById(R.id.doc_comment) instanceof DocumentFragment));
	}
}
