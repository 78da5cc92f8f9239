package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.MyDownLoad;
import com.zalbetra.app.activity.TeacherClassDetailActivity;
import com.zalbetra.app.db.CoursewareDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A professor courseware downloaded in TeacherClassDetailActivity: kept in CoursewareDao, listed in 我的下载, opened from there offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Test
	public void downloadedCoursewareOpensFromMyDownloads() {
		Host.login("吴医生");
		TeacherClassDetailActivity a = Host.open(TeacherClassDetailActivity.class, new Intent()
				.putExtra("trainingId", "12").putExtra("title", "人工晶状体植入术").putExtra("collectType", "professor-courswware"));
		assertTrue(Host.waitFor(() -> "1/2".equals(Host.text(a, R.id.txv_page_index))));
		Classes.download(a).performClick();
		assertTrue(Host.waitFor(() -> "已下载".equals(Classes.download(a).getText().toString())));
		assertTrue(CoursewareDao.getsInstance(RuntimeEnvironment.getApplication()).checkDataExist("12"));
		assertEquals("人工晶状体植入术", Host.get("/api/member/down-list?page=1&limit=15").getAsJsonObject("data")
				.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());

		MyDownLoad mine = Host.open(MyDownLoad.class, new Intent());
		ListView list = Host.list(mine, R.id.ptrListView, 1);
		assertEquals("人工晶状体植入术", Host.text(Host.rows(list).getView(0, null, list), R.id.tv_content));
		assertEquals("-8", Host.text(Host.rows(list).getView(0, null, list), R.id.tv_grade));
		Host.tap(list, 0);
		TeacherClassDetailActivity offline = Host.next(mine, TeacherClassDetailActivity.class);
		assertEquals("1/2", Host.text(offline, R.id.txv_page_index));
		assertEquals("已下载", Classes.download(offline).getText().toString());
	}
}
