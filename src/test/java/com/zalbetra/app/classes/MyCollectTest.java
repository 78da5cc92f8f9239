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
		Host.login("陈医生");
		Host.get("/api/collect?id=13&type=professor-courswware");
		Host.get("/api/collect?id=102&type=teacher-growth");
		MyCollect mine = Host.open(MyCollect.class, new Intent());
		ListView list = Host.list(mine, R.id.ptrListView, 2);
		assertEquals("手术示教的组织", Host.text(Host.rows(list).getView(0, null, list), R.id.tv_title));

		Host.tap(list, 0);
		Intent open = Host.nextIntent(mine, TeacherGrowDetailActivity.class);
		assertEquals("102", open.getStringExtra("trainingId"));
		assertEquals("teacher-growth", open.getStringExtra("collectType"));

		Host.rows(list).getView(1, null, list).findViewById(R.id.button1).performClick();
		assertTrue(Host.waitFor(() -> Host.rows(list).getCount() == 1));
		assertEquals(1, Classes.total("collect-list"));
	}
}
