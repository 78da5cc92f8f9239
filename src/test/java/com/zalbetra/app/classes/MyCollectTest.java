package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.MyCollect;
import com.zalbetra.app.activity.TeacherGrowDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的收藏 (mine tab): what the user collected, newest first; a row opens its detail, its button uncollects it. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

	@Test
	public void listsOpensAndUncollects() {
		Classes.login("陈医生");
		Classes.get("/api/collect?id=13&type=professor-courswware");
		Classes.get("/api/collect?id=102&type=teacher-growth");
		MyCollect mine = Classes.open(MyCollect.class, new Intent());
		ListView list = Classes.list(mine.getWindow().getDecorView(), R.id.ptrListView, 2);
		assertEquals("手术示教的组织", Classes.text(Classes.rows(list).getView(0, null, list), R.id.tv_title));

		Classes.tap(list, 0);
		Intent open = Classes.nextIntent(mine, TeacherGrowDetailActivity.class);
		assertEquals("102", open.getStringExtra("trainingId"));
		assertEquals("teacher-growth", open.getStringExtra("collectType"));

		Classes.rows(list).getView(1, null, list).findViewById(R.id.button1).performClick();
		assertTrue(Host.waitFor(() -> Classes.rows(list).getCount() == 1));
		assertEquals(1, Classes.total("collect-list"));
	}
}
