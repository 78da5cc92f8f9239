package com.zalbetra.app.exam;

import static com.zalbetra.app.Host.call;
import static com.zalbetra.app.exam.ExamSupport.row;
import static com.zalbetra.app.exam.ExamSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.DonateActivity;
import com.zalbetra.app.activity.ErrotSubjectActivity;
import com.zalbetra.app.activity.ExamListActivity;
import com.zalbetra.app.activity.ExamMainActivity;
import com.zalbetra.app.activity.ExamPracticeActivity;
import com.zalbetra.app.activity.ExamSimulateActivity;
import com.zalbetra.app.activity.GradeManagerActivity;
import com.zalbetra.app.activity.GradeRegularActivity;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.MyError;
import com.zalbetra.app.activity.MyExame;
import com.zalbetra.app.activity.MyGrade;
import com.zalbetra.app.activity.PhotoViewActivity;
import com.zalbetra.app.activity.RankingActivity;
import com.zalbetra.app.activity.RegiestActivity;
import com.zalbetra.app.bean.RankingData;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.SuvCustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

/** The exam and record jobs, each started as its caller starts it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

	/** Home grid module 6: the exam home with the last result, then the list of papers, then a paper. */
	@Test
	public void examsFromHomeGrid() {
		ExamSupport.login(50);
		call("/api/test/answer-post", "type", "2", "id", "1", "answer", "{\"101\":\"1002\",\"102\":\"1005\",\"103\":\"1009\"}", "time", "40");
		ExamMainActivity main = Host.fromHomeGrid(6, ExamMainActivity.class);
		assertTrue(Host.waitFor(() -> Host.text(main, R.id.tv_last_bingo).length() > 0));
		assertEquals("模拟考试：2/3", Host.text(main, R.id.txv_exam_score));
		assertEquals("正确率：66.67%", Host.text(main, R.id.tv_last_bingo));

		main.findViewById(R.id.view_exam_button).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("真实模拟", next.getStringExtra("title"));
		ExamListActivity papers = Host.open(ExamListActivity.class, next);
		ListView lv = Host.list(papers, R.id.refresh_listview_exam);
		assertTrue(Host.waitFor(() -> rows(lv) == 3));
		assertEquals("真实模拟", Host.text(papers, R.id.title_name));
		row(lv, 2).performClick();
		Intent paper = Host.nextIntent(papers, ExamSimulateActivity.class);
		assertEquals("3", paper.getStringExtra("id"));
		assertEquals("眼底病专项测试", paper.getStringExtra("title"));
	}

	/** Practice: a right and a wrong answer, then submit; the stand-in scores it and keeps the wrong one. */
	// (the reply is waited for: a callback left registered would get the next test's answer replies)
	@Test
	public void practice() {
		ExamSupport.login(0);
		ExamPracticeActivity a = Host.open(ExamPracticeActivity.class, new Intent().putExtra("title", "自主练习"));
		LinearLayout answers = a.findViewById(R.id.layout_test_answer);
		assertTrue(Host.waitFor(() -> answers.getChildCount() == 4));
		assertEquals("正常成人角膜横径约为", Host.text(a, R.id.txv_test_content));
		answers.getChildAt(1).performClick();
		assertEquals("回答正确", Host.text(a, R.id.txv_result_tag));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_answer_result).getVisibility());

		a.findViewById(R.id.txv_next_button).performClick();
		assertTrue(Host.waitFor(() -> Host.text(a, R.id.txv_test_content).startsWith("急性闭角型")));
		answers.getChildAt(0).performClick();
		assertEquals("回答错误", Host.text(a, R.id.txv_result_tag));
		assertTrue(Host.text(a, R.id.txv_result_coures).startsWith("正确答案：B: 解释：急性发作期"));

		a.findViewById(R.id.txv_stop_button).performClick();
		assertFalse(a.isFinishing()); // the score dialog's buttons close it
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog1));
		assertTrue(Host.text(ShadowDialog.getLatestDialog(), R.id.txv_dialog_content).startsWith("恭喜您！答对了1道题"));
		JsonObject data = call("/api/test/index").getAsJsonObject("data");
		assertEquals(1, data.get("all_bingo_count").getAsInt());
		JsonObject wrong = call("/api/member/wrong-list", "page", "1", "limit", "15").getAsJsonObject("data");
		assertEquals(1, wrong.get("total").getAsInt());
		assertEquals("102", wrong.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
	}

	/** Simulated exam: the picture opens in PhotoView, three answers, submit, the result dialog, the ranking. */
	@Test
	public void simulatedExam() {
		ExamSupport.login(50);
		ExamSimulateActivity a = Host.open(ExamSimulateActivity.class, new Intent().putExtra("id", "3").putExtra("title", "眼底病专项测试"));
		assertTrue(Host.waitFor(() -> "1/3".equals(Host.text(a, R.id.txv_page_index))));
		LinearLayout pics = a.findViewById(R.id.ll_pic);
		assertEquals(1, pics.getChildCount());
		pics.getChildAt(0).performClick();
		Intent photo = shadowOf(a).getNextStartedActivity();
		PhotoViewActivity viewer = Host.open(PhotoViewActivity.class, photo);
		assertTrue(viewer.findViewById(R.id.iv_pic) instanceof PhotoView);
		assertEquals(Host.server.host() + "/api/home/image?id=exam107", photo.getStringExtra("images"));

		LinearLayout answers = a.findViewById(R.id.layout_test_answer);
		int[] pick = {2, 0, 1}; // right, right, wrong
		for (int i = 0; i < 3; i++) {
			answers.getChildAt(pick[i]).performClick();
			a.findViewById(R.id.txv_next_button).performClick();
		}
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuvCustomDialog));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("此次正确：2 题", Host.text(result, R.id.right));
		assertEquals("正确率：66.67%", Host.text(result, R.id.correct_rate));
		assertEquals("67", call("/api/member/user-info").getAsJsonObject("data").get("score").getAsString());
		JsonObject taken = call("/api/member/test-list").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		assertTrue(taken.get("time").getAsInt() >= 0); // the time the paper took, from the screen's start

		a.findViewById(R.id.txv_ranking).performClick();
		RankingActivity ranking = Host.next(a, RankingActivity.class);
		assertTrue(Host.waitFor(() -> !Host.text(ranking, R.id.txv_ranking_index).isEmpty()));
		int mine = Integer.parseInt(Host.text(ranking, R.id.txv_ranking_index)) - 1;
		assertEquals("2", ((RankingData) Host.rows(Host.list(ranking, R.id.refreshListView)).getItem(mine)).getScore());
		result.findViewById(R.id.ll_stop).performClick();
		assertTrue(a.isFinishing());
	}

	/** Mine tab, 模拟考试: the exams taken, newest score in the header. */
	@Test
	public void myExams() {
		ExamSupport.login(50);
		call("/api/test/answer-post", "type", "2", "id", "2", "answer", "{\"104\":\"1013\",\"105\":\"1018\",\"106\":\"1022\"}", "time", "60");
		MyExame a = Host.open(MyExame.class, new Intent());
		ListView lv = Host.list(a, R.id.ptrListView);
		assertTrue(Host.waitFor(() -> rows(lv) == 1));
		assertEquals("67", ((TextView) ExamSupport.find(lv, R.id.tv_score)).getText().toString());
		assertEquals("眼科主治医师资格考试模拟卷一", Host.text(row(lv, 0), R.id.tv_content));
	}

	/** Mine tab, 我的错题: the list, deleting one in edit mode, practising the other and deleting it there. */
	@Test
	public void myErrors() {
		ExamSupport.login(0);
		call("/api/test/answer-post", "type", "1", "answer", "{101=1001, 104=1014}", "time", "20");
		MyError a = Host.open(MyError.class, new Intent());
		ListView lv = Host.list(a, R.id.ptrListView);
		assertTrue(Host.waitFor(() -> rows(lv) == 2));
		assertEquals("正常成人角膜横径约为", Host.text(row(lv, 0), R.id.tv_content));

		a.findViewById(R.id.tv_edit).performClick();
		row(lv, 0).performClick();
		ExamSupport.find(lv, R.id.tv_delete).performClick();
		assertTrue(Host.waitFor(() -> rows(lv) == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("104", call("/api/member/wrong-list").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());

		row(lv, 0).performClick();
		Intent practise = shadowOf(a).getNextStartedActivityForResult().intent;
		ErrotSubjectActivity e = Host.open(ErrotSubjectActivity.class, practise);
		assertEquals("视网膜中央动脉阻塞眼底的典型表现是", Host.text(e, R.id.txv_test_content));
		LinearLayout answers = e.findViewById(R.id.layout_test_answer);
		assertTrue(((CheckBox) answers.getChildAt(0).findViewById(R.id.checkbox_answer)).isChecked()); // 正确答案
		answers.getChildAt(2).findViewById(R.id.checkbox_answer).performClick();
		assertEquals("回答错误", Host.text(e, R.id.txv_result_tag));
		assertEquals(View.VISIBLE, e.findViewById(R.id.layout_answer_result).getVisibility());
		assertTrue(Host.text(e, R.id.txv_result_coures).startsWith("正确答案：A: 解释：黄斑区"));
		e.findViewById(R.id.tv_delete).performClick();
		assertTrue(Host.waitFor(() -> e.isFinishing()));
		assertEquals(0, call("/api/member/wrong-list").getAsJsonObject("data").get("total").getAsInt());
	}

	/** Mine tab, 我的积分: the ledger and the rules. */
	@Test
	public void myGrades() {
		ExamSupport.login(50);
		call("/api/test/answer-post", "type", "2", "id", "1", "answer", "{\"101\":\"1002\"}", "time", "10");
		MyGrade a = Host.open(MyGrade.class, new Intent());
		ListView lv = Host.list(a, R.id.ptrListView);
		assertTrue(Host.waitFor(() -> rows(lv) == 1));
		assertEquals("1", ((TextView) ExamSupport.find(lv, R.id.tv_total)).getText().toString());
		assertEquals("-5", Host.text(row(lv, 0), R.id.tv_grade));

		a.findViewById(R.id.tv_regular).performClick();
		GradeRegularActivity rules = Host.next(a, GradeRegularActivity.class);
		assertTrue(Host.waitFor(() -> Host.text(rules, R.id.tv_regular).startsWith("1、用户注册即可获取50积分")));
		assertTrue(Host.text(rules, R.id.tv_regular).contains("8、模拟试题扣5积分"));
	}

	/** 积分管理 -> 赠送积分: an invalid phone refused, a valid one confirmed and recorded for both users. */
	@Test
	public void gradeManagerAndDonate() {
		ExamSupport.login(100);
		String me = ExamSupport.mobile;
		String friend = ExamSupport.register("钱医生");
		GradeManagerActivity m = Host.open(GradeManagerActivity.class, new Intent());
		assertTrue(Host.waitFor(() -> "积分：100".equals(Host.text(m, R.id.tv_grade))));
		m.findViewById(R.id.ll_donate).performClick();
		DonateActivity d = Host.next(m, DonateActivity.class);
		EditText phone = d.findViewById(R.id.edt_phone);
		phone.setText("12345");
		((EditText) d.findViewById(R.id.edt_name)).setText("钱医生");
		((EditText) d.findViewById(R.id.edt_grade)).setText("30");
		d.findViewById(R.id.tv_donate).performClick();
		assertEquals("请输入有效的手机号码", String.valueOf(phone.getError()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof SuvCustomDialog);

		phone.setText(friend);
		d.findViewById(R.id.tv_donate).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("30", Host.text(confirm, R.id.tv_grade));
		confirm.findViewById(R.id.tv_confirm).performClick();
		assertTrue(Host.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("70", Host.server.users.get(me).get("integral").getAsString());
		assertEquals("30", Host.server.users.get(friend).get("integral").getAsString());

		GradeManagerActivity again = Host.open(GradeManagerActivity.class, new Intent());
		ListView lv = Host.list(again, R.id.ptrListView);
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && rows(lv) == 1));
		assertEquals("积分：70", Host.text(again, R.id.tv_grade));
		assertEquals("-30", Host.text(row(lv, 0), R.id.tv_grade));
	}

	/** The mine tab, shown again: ScoreRequest brings the last exam's score and the points; its record rows. */
	@Test
	public void mineTabScore() {
		ExamSupport.login(50);
		HomeActivity home = Host.open(HomeActivity.class, new Intent());
		home.findViewById(R.id.layout_button2).performClick();
		assertTrue(Host.waitFor(() -> home.findViewById(R.id.tv_exams_score) != null));
		home.findViewById(R.id.layout_button0).performClick();
		assertTrue(Host.waitFor(() -> home.findViewById(R.id.tv_exams_score) == null));
		call("/api/test/answer-post", "type", "2", "id", "1", "answer", "{\"101\":\"1002\",\"102\":\"1006\",\"103\":\"1010\"}", "time", "30");
		home.findViewById(R.id.layout_button2).performClick();
		assertTrue(Host.waitFor(() -> "67".equals(Host.text(home, R.id.tv_exams_score))));
		assertEquals("45", Host.text(home, R.id.tv_my_score));
		// the mine tab's records open my errors, grades and exams
		int[] rows = {R.id.layout_my_error, R.id.layout_my_integral, R.id.layout_my_score};
		Class<?>[] screens = {MyError.class, MyGrade.class, MyExame.class};
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Login -> 申述: AppealRequest with the SMS code the stand-in issued. */
	@Test
	public void appeal() {
		ExamSupport.login(0);
		String mobile = ExamSupport.mobile;
		RegiestActivity a = Host.open(RegiestActivity.class, new Intent().putExtra("type", "appeal"));
		((EditText) a.findViewById(R.id.edt_act_login_username)).setText(mobile);
		((EditText) a.findViewById(R.id.edt_name)).setText("赵医生");
		((EditText) a.findViewById(R.id.edt_company)).setText("眼科医院");
		((EditText) a.findViewById(R.id.edt_position)).setText("住院医师");
		a.findViewById(R.id.txv_sms_button).performClick();
		assertTrue(Host.waitFor(() -> Host.server.smsCodes.containsKey(mobile)));
		((EditText) a.findViewById(R.id.edt_act_valie_code)).setText(Host.server.smsCodes.get(mobile));
		a.findViewById(R.id.txv_regist_button).performClick();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuvCustomDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertTrue(a.isFinishing());
		assertFalse(Host.server.smsCodes.containsKey(mobile));
	}
}
