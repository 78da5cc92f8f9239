package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ProfessorClassActivity;
import com.zalbetra.app.activity.ProfessorDetailActivity;
import com.zalbetra.app.activity.VideoActivity;
import com.zalbetra.app.activity.VideoPlayActivity;
import com.zalbetra.app.bean.ProfessorDetailsBean;
import com.zalbetra.app.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 教授课程 (home grid module 4): the professors (sorted), a professor's coursewares, the operation videos. */
@RunWith(RobolectricTestRunner.class)
public class ProfessorClassTest {

	@Test
	public void professorsLeadToTheirCoursewaresAndVideos() {
		Host.login("孙医生");
		ProfessorClassActivity home = Host.fromHomeGrid(4, ProfessorClassActivity.class);
		ListView list = Host.list(home, R.id.refresh_listview_home, 3);
		assertEquals("赵明", ((ProfessorDetailsBean) Host.rows(list).getItem(0)).getName()); // newest first
		home.findViewById(R.id.score).performClick(); // best rated first
		assertTrue(Host.waitFor(() -> "王建国".equals(((ProfessorDetailsBean) Host.rows(list).getItem(0)).getName())));
		assertEquals("职位： 主任医师", Host.text(Host.rows(list).getView(0, null, list), R.id.job_txt));

		Host.tap(list, 0);
		ProfessorDetailActivity professor = Host.next(home, ProfessorDetailActivity.class);
		ListView coursewares = Host.list(professor, R.id.refresh_listview_home, 2);
		assertEquals("王建国", Host.text(professor, R.id.name_txt));
		assertEquals("头衔： 教授、博士生导师", Host.text(professor, R.id.toucian_txt));
		Host.tap(coursewares, 1);
		assertEquals("502", Host.nextIntent(professor, VideoPlayActivity.class).getStringExtra("operation_id"));

		// 手术录像: the classes that have begun; one opens in the player
		home.findViewById(R.id.luxiang).performClick();
		ListView videos = Host.list(home, R.id.refresh_listview_home, 2);
		Host.tap(videos, 0);
		Intent play = Host.nextIntent(home, VideoActivity.class);
		assertEquals("501", play.getStringExtra("operation_id"));
		assertEquals("第一次开课", ((VideoBean) play.getSerializableExtra("videoBean")).getTitle());
	}
}
