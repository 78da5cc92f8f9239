package com.zalbetra.app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.OperationDetailActivity;
import com.zalbetra.app.activity.OperationTrainningActivity;
import com.zalbetra.app.activity.OperationVideoActivity;
import com.zalbetra.app.activity.OperationVideoActivity2;
import com.zalbetra.app.activity.QuestionnairesActivity;
import com.zalbetra.app.fragment.DocumentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 手术培训 (home grid module 1): the list, an operation's description, its video with comments, the questions after a video. */
@RunWith(RobolectricTestRunner.class)
public class OperationTrainingTest {

	/** OperationTrainningActivity from the home grid, then the first operation as its list opens it. */
	private static OperationDetailActivity openFirstOperation() {
		OperationDetailActivity.list = null;
		OperationTrainningActivity list = Host.fromHomeGrid(1, OperationTrainningActivity.class);
		ListView lv = Host.list(list, R.id.refresh_listview_group);
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 3));
		assertEquals("白内障超声乳化手术", Host.text(Host.rows(lv).getView(0, null, lv), R.id.title));
		Host.tap(lv, 0);
		OperationDetailActivity detail = Host.next(list, OperationDetailActivity.class);
		assertTrue(Host.waitFor(() -> OperationDetailActivity.list != null && "超声乳化模拟实验".equals(OperationDetailActivity.scanId)));
		// searching by title
		((EditText) list.findViewById(R.id.search_edt)).setText("小梁");
		list.findViewById(R.id.search_btn).performClick();
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 1));
		assertEquals("小梁切除术", Host.text(Host.rows(lv).getView(0, null, lv), R.id.title));
		return detail;
	}

	@Test
	public void operationVideoTakesComments() {
		Host.login("郑医生");
		OperationDetailActivity detail = openFirstOperation();
		assertEquals(2, OperationDetailActivity.list.size());
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("撕囊"));

		detail.findViewById(R.id.next_step).performClick();
		OperationVideoActivity2 video = Host.next(detail, OperationVideoActivity2.class);
		LinearLayout comments = (LinearLayout) video.findViewById(R.id.comment_lay);
		// the list's first reply is in (its loading dialog gone) before a comment asks for it again
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && comments.getChildCount() == 0));
		EditText input = (EditText) video.findViewById(R.id.comment_ed);
		input.requestFocus();
		input.setText("撕囊演示很清楚");
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(Host.waitFor(() -> comments.getChildCount() == 1));
		assertEquals("撕囊演示很清楚", Host.text(comments.getChildAt(0), R.id.comment_text));
		assertEquals("郑医生", Host.text(comments.getChildAt(0), R.id.user_name));
		video.findViewById(R.id.document).performClick();
		assertTrue(Host.waitFor(() -> video.getSupportFragmentManager().findFragmentById(R.id.doc_comment) instanceof DocumentFragment));
	}

	@Test
	public void questionsAfterAVideoAreMarked() {
		Host.login("冯医生");
		openFirstOperation();
		// after the first video OperationVideoActivity opens the questions
		Bundle b = new Bundle();
		b.putInt("index", 0);
		QuestionnairesActivity q = Host.open(QuestionnairesActivity.class, new Intent().putExtras(b));
		assertTrue(Host.waitFor(() -> "撕囊的理想直径约为".equals(Host.text(q, R.id.txv_test_content))));
		LinearLayout answers = (LinearLayout) q.findViewById(R.id.layout_test_answer);
		answers.getChildAt(1).performClick();   // the option (its id is now its question's)
		q.findViewById(R.id.txv_next_button).performClick();
		assertTrue(Host.waitFor(() -> "水分离的目的是".equals(Host.text(q, R.id.txv_test_content))));
		answers.getChildAt(1).performClick();   // the option (its id is now its question's)
		q.findViewById(R.id.txv_next_button).performClick();
		Dialog result = Host.dialogWith(R.id.txv_dialog_content);
		assertEquals("测试结果：本节正确1题，错误1题请点击确定返回上一视频学习",
				Host.text(result, R.id.txv_dialog_content));
		// 确定: back to the same video
		result.findViewById(R.id.btn_dialog1).performClick();
		Intent back = Host.nextIntent(q, OperationVideoActivity.class);
		assertEquals(0, back.getIntExtra("index", -1));
		// it plays the first video again, then opens its questions
		OperationVideoActivity video = Host.open(OperationVideoActivity.class, back);
		Intent play = shadowOf(video).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(OperationDetailActivity.list.get(0).getVideo_url(), play.getData().toString());
		shadowOf(video).receiveResult(play, Activity.RESULT_OK, null);
		Host.nextIntent(video, QuestionnairesActivity.class);
	}
}
