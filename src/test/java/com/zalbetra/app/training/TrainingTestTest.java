package com.zalbetra.app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ErrotSubjectActivity;
import com.zalbetra.app.activity.RankingActivity;
import com.zalbetra.app.activity.TestActivity;
import com.zalbetra.app.activity.TestHintActivity;
import com.zalbetra.app.bean.RankingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 在线测试: the questions, choosing answers, the score the stand-in counts, the wrong answers, the ranking. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTestTest {

	/** TestActivity as SuvTrainingAdapter opens it for a section. */
	private static TestActivity open(String trainingId) {
		Intent it = new Intent()
				.putExtra("training_id", trainingId).putExtra("title", "第一节 视力检查").putExtra("collectType", "training")
				.putExtra("isFront", true).putExtra("contents", "第一章 眼科检查-第一节 视力检查");
		return Host.open(TestActivity.class, it);
	}

	/** Taps option i of the question shown, then the next button. */
	private static void choose(TestActivity test, int i) {
		((LinearLayout) test.findViewById(R.id.layout_test_answer)).getChildAt(i).findViewById(R.id.choose_answer_lay).performClick();
		test.findViewById(R.id.txv_next_button).performClick();
	}

	@Test
	public void answersAreScoredAndRanked() {
		Host.login("陈医生");
		TestActivity test = open("101");
		assertTrue(Host.waitFor(() -> "国际标准视力表检查距离为".equals(Host.text(test, R.id.txv_test_content))));
		assertEquals("1/3", Host.text(test, R.id.txv_page_index));
		// no answer chosen: it stays on the question
		test.findViewById(R.id.txv_next_button).performClick();
		assertEquals("请认真选择答案，然后继续下一题", ShadowToast.getTextOfLatestToast());
		assertEquals("1/3", Host.text(test, R.id.txv_page_index));

		choose(test, 1);   // 5米: right
		choose(test, 0);   // 直接记为光感: wrong
		assertEquals("完成提交", Host.text(test, R.id.txv_next_button));
		choose(test, 0);   // 30厘米: right
		Dialog result = Host.dialogWith(R.id.right);
		assertEquals("本节正确:2题", Host.text(result, R.id.right));
		assertEquals("本节错误:1题", Host.text(result, R.id.wrong));

		// the wrong answer goes to 错题
		result.findViewById(R.id.error).performClick();
		Intent errors = Host.nextIntent(test, ErrotSubjectActivity.class);
		assertEquals(1, ((List<?>) errors.getSerializableExtra("errorList")).size());
		// and to 我的错题
		JsonObject wrong = Host.get("/api/member/wrong-list?page=1&limit=10").getAsJsonObject("data");
		assertEquals("视力低于0.1时应", wrong.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("test").get("topic").getAsString());

		// the ranking of the section has this user with 2 right answers
		assertTrue(test.findViewById(R.id.txv_ranking).isShown());
		test.findViewById(R.id.txv_ranking).performClick();
		RankingActivity ranking = Host.next(test, RankingActivity.class);
		ListView rows = Host.list(ranking, R.id.refreshListView);
		assertTrue(Host.waitFor(() -> !Host.text(ranking, R.id.txv_ranking_index).isEmpty()));
		RankingData mine = (RankingData) Host.rows(rows).getItem(Integer.parseInt(Host.text(ranking, R.id.txv_ranking_index)) - 1);
		assertEquals("陈医生", mine.getNickname());
		assertEquals("2", mine.getScore());
	}

	/** TestActivity as the material's 继续测试 (SuvTrainDetailActivity) opens it; both answers right; the result dialog's 积分. */
	private static String passSection102() {
		Intent it = new Intent().putExtra("training_id", "102")
				.putExtra("title", "第二节 裂隙灯检查").putExtra("broadcastKey", "TrainingDetailActivity1").putExtra("officialTrainingId", "-2")
				.putExtra("contents", "第一章 眼科检查-第二节 裂隙灯检查");
		TestActivity test = Host.open(TestActivity.class, it);
		assertTrue(Host.waitFor(() -> "1/2".equals(Host.text(test, R.id.txv_page_index))));
		choose(test, 1);
		choose(test, 1);
		Dialog result = Host.dialogWith(R.id.right);
		assertEquals("本节正确:2题", Host.text(result, R.id.right));
		result.findViewById(R.id.continue_learn).performClick();
		assertTrue(test.isFinishing());
		return Host.text(result, R.id.score);
	}

	@Test
	public void allRightPassesTheSectionAndGivesPointsOnceADay() {
		String mobile = Host.login("刘医生");
		assertEquals("所得积分:4分", passSection102());
		assertEquals("124", Host.server.users.get(mobile).get("integral").getAsString());
		// the directory now marks 第二节 passed (第一章 not yet: 第一节 is not)
		JsonObject chapter = Host.get("/api/training/directoryList")
				.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("2", chapter.getAsJsonArray("subset").get(1).getAsJsonObject().get("all_right").getAsString());
		assertEquals("1", chapter.get("all_right").getAsString());

		assertEquals("今日无法继续获得积分", passSection102());
		assertEquals("124", Host.server.users.get(mobile).get("integral").getAsString());
	}

	@Test
	public void hintStartsTheTest() {
		TestHintActivity hint = Host.open(TestHintActivity.class, new Intent().putExtra("training_id", "101"));
		hint.findViewById(R.id.txv_next_button).performClick();
		Intent it = Host.nextIntent(hint, TestActivity.class);
		assertEquals("101", it.getStringExtra("training_id"));
		assertTrue(hint.isFinishing());
	}
}
