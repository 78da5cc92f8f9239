package com.zalbetra.app.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ShowingActivity;
import com.zalbetra.app.activity.UpLoadListActivity;
import com.zalbetra.app.activity.UploadActivity;
import com.zalbetra.app.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** 我要投稿 (ShowingActivity -> UploadActivity): a video picked in UpLoadListActivity goes up as a file, a courseware too, an article as text. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	@Test
	public void aPickedVideoAndAnArticleGoUpAndAreListed() throws Exception {
		Host.login("韩医生");
		File video = new File(Environment.getExternalStorageDirectory(), "玻璃体切割.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write("mp4 bytes".getBytes("UTF-8"));
		}
		ShowingActivity show = Host.fromHomeGrid(8, ShowingActivity.class);
		show.findViewById(R.id.contribute_btn).performClick();
		UploadActivity upload = Host.next(show, UploadActivity.class);

		upload.findViewById(R.id.add_btn).performClick();
		Intent pick = Host.nextIntent(upload, UpLoadListActivity.class);
		UpLoadListActivity files = Host.open(UpLoadListActivity.class, pick);
		LinearLayout found = (LinearLayout) files.findViewById(R.id.content_lay);
		assertTrue(Host.waitFor(() -> found.getChildCount() == 1));
		TextView name = (TextView) found.getChildAt(0).findViewById(R.id.file_name);
		assertEquals("玻璃体切割.mp4", name.getText().toString());
		name.performClick();
		assertTrue(files.isFinishing());
		shadowOf(upload).receiveResult(pick, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		assertEquals("玻璃体切割.mp4", ((Button) upload.findViewById(R.id.add_btn)).getText().toString());

		((EditText) upload.findViewById(R.id.title_et)).setText("玻璃体切割术录像");
		((EditText) upload.findViewById(R.id.author_et)).setText("韩冬");
		((EditText) upload.findViewById(R.id.brief_et)).setText("23G 玻璃体切割全过程");
		upload.findViewById(R.id.upload_btn).performClick();
		assertTrue(Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
		JsonObject posted = Host.get("/api/show/list?type=1&page=1").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("玻璃体切割术录像", posted.get("title").getAsString());
		String fileId = posted.get("file_url").getAsString().replaceAll(".*id=", "");
		assertEquals("mp4 bytes", new String(Host.server.uploads.get(fileId), "UTF-8"));
		assertEquals("玻璃体切割.mp4", posted.get("file_name").getAsString());

		// 课件: kept with its page in detail, as 投稿秀 opens a courseware from it
		File ppt = new File(Environment.getExternalStorageDirectory(), "黄斑OCT.ppt");
		Files.write(ppt.toPath(), "ppt bytes".getBytes("UTF-8"));
		shadowOf(upload).receiveResult(pick, 0, new Intent().setData(Uri.parse(ppt.getPath())).putExtra("name", ppt.getName()));
		((EditText) upload.findViewById(R.id.title_et)).setText("黄斑OCT读片课件");
		upload.findViewById(R.id.upload_btn).performClick();
		assertTrue(Host.waitFor(() -> Host.get("/api/show/list?type=2&page=1&keyword=黄斑OCT读片课件").getAsJsonObject("data").get("total").getAsInt() == 1));
		JsonObject ware = Host.get("/api/show/list?type=2&page=1&keyword=黄斑OCT读片课件").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals(1, Utils.getImage(ware.get("detail").getAsString()).size());

		// 文章: no file, the content is the article
		UploadActivity article = Host.open(UploadActivity.class, new Intent());
		((EditText) article.findViewById(R.id.title_et)).setText("眼科门诊的沟通技巧");
		((EditText) article.findViewById(R.id.author_et)).setText("韩冬");
		((EditText) article.findViewById(R.id.brief_et)).setText("门诊沟通心得");
		article.findViewById(R.id.upload_btn).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) article.findViewById(R.id.content_et)).setText("先听患者说完，再解释检查结果。");
		article.findViewById(R.id.upload_btn).performClick();
		assertTrue(Host.waitFor(() -> Host.get("/api/show/list?type=3&page=1&keyword=沟通").getAsJsonObject("data").get("total").getAsInt() == 1));
	}
}
