package com.zalbetra.app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.SUVTrainingActvity;
import com.zalbetra.app.activity.TestActivity;
import com.zalbetra.app.activity.YuyuGuipeiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 规培 (home grid module 0): the directory from the stand-in, a chapter's sections, a section's test. */
@RunWith(RobolectricTestRunner.class)
public class TrainingDirectoryTest {

	@Test
	public void directoryLeadsToAChapterAndItsTest() {
		Host.login("周医生");
		YuyuGuipeiActivity home = Host.fromHomeGrid(0, YuyuGuipeiActivity.class);
		ListView list = Host.list(home, R.id.refresh_listview_guipei);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && Host.rows(list).getCount() >= 2));
		View chapter = Host.rows(list).getView(1, null, list);
		assertEquals("第二章 白内障", ((android.widget.TextView) chapter.findViewById(R.id.title_floor0)).getText().toString());

		chapter.findViewById(R.id.layout_floor0).performClick();
		SUVTrainingActvity sections = Host.next(home, SUVTrainingActvity.class);
		assertEquals("第二章 白内障", Host.text(sections, R.id.chapter));
		ListView sectionList = Host.list(sections, R.id.refresh_listview_guipei);
		// 第一节 has parts: they open in another SUVTrainingActvity
		Host.rows(sectionList).getView(0, null, sectionList).performClick();
		SUVTrainingActvity parts = Host.next(sections, SUVTrainingActvity.class);
		assertEquals("第一节 白内障的诊断", Host.text(parts, R.id.chapter));
		ListView partList = Host.list(parts, R.id.refresh_listview_guipei);
		Host.rows(partList).getView(1, null, partList).performClick();
		Intent test = Host.nextIntent(parts, TestActivity.class);
		assertEquals("2012", test.getStringExtra("training_id"));
		assertEquals("第二章 白内障-第一节 白内障的诊断-二、分级", test.getStringExtra("contents"));
	}
}
