package com.zalbetra.app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.SUVTrainingActvity;
import com.zalbetra.app.activity.TestActivity;
import com.zalbetra.app.activity.YuyuGuipeiActivity;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 规培 (home grid module 0): the directory from the stand-in, a chapter's sections, a section's test. */
@RunWith(RobolectricTestRunner.class)
public class TrainingDirectoryTest {

	@Test
	public void directoryLeadsToAChapterAndItsTest() {
		Trainings.login("周医生");
		YuyuGuipeiActivity home = Trainings.fromHomeGrid(0, YuyuGuipeiActivity.class);
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.refresh_listview_guipei)).getRefreshableView();
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && Trainings.rows(list).getCount() >= 2));
		View chapter = Trainings.rows(list).getView(1, null, list);
		assertEquals("第二章 白内障", ((android.widget.TextView) chapter.findViewById(R.id.title_floor0)).getText().toString());

		chapter.findViewById(R.id.layout_floor0).performClick();
		SUVTrainingActvity sections = Trainings.next(home, SUVTrainingActvity.class);
		assertEquals("第二章 白内障", Trainings.text(sections, R.id.chapter));
		ListView sectionList = ((PullToRefreshListView) sections.findViewById(R.id.refresh_listview_guipei)).getRefreshableView();
		// 第一节 has parts: they open in another SUVTrainingActvity
		Trainings.rows(sectionList).getView(0, null, sectionList).performClick();
		SUVTrainingActvity parts = Trainings.next(sections, SUVTrainingActvity.class);
		assertEquals("第一节 白内障的诊断", Trainings.text(parts, R.id.chapter));
		ListView partList = ((PullToRefreshListView) parts.findViewById(R.id.refresh_listview_guipei)).getRefreshableView();
		Trainings.rows(partList).getView(1, null, partList).performClick();
		Intent test = shadowOf(parts).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("2012", test.getStringExtra("training_id"));
		assertEquals("第二章 白内障-第一节 白内障的诊断-二、分级", test.getStringExtra("contents"));
	}
}
