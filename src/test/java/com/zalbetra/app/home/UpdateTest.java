package com.zalbetra.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavivex.android.lereader.library.service.RESTfulBinderService;
import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.util.UpdateService;
import com.zalbetra.app.widget.VersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.HomeApi;

/** The version check at the start: a newer release offers its package, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		HomeSupport.start();
		JsonObject newer = new JsonObject();
		newer.addProperty("version_code", "2");
		newer.addProperty("version_name", "1.1");
		newer.addProperty("update_content", "新增临床指南");
		HomeApi.versions.add(newer);
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("版本：V1.1\n新增临床指南", Host.text(dialog, R.id.message));
			dialog.findViewById(R.id.positiveButton).performClick();
			assertFalse(dialog.isShowing());

			Intent start = shadowOf(home).getNextStartedService();
			// the request service bound on the way is recorded too
			while (RESTfulBinderService.class.getName().equals(start.getComponent().getClassName())) {
				start = shadowOf(home).getNextStartedService();
			}
			assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
			assertEquals(Host.server.host() + "/api/app/package?version_code=2", start.getStringExtra("appurl"));
			Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
			Application app = RuntimeEnvironment.getApplication();
			assertTrue(Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			assertEquals(new File(Constant.APK_CACHE + "YuyuYanke.apk"), apk);
			assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("yyyk-1.1.apk"));
		} finally {
			HomeApi.versions.remove(newer);
		}
	}

	@Test
	public void noDialogWhenCurrent() {
		HomeSupport.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView lv = Host.list(home, R.id.refresh_listview_home);
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() > 15));
		long until = System.currentTimeMillis() + 1000;
		Host.waitFor(() -> System.currentTimeMillis() > until);
		assertFalse(ShadowDialog.getLatestDialog() instanceof VersionDialog);
	}
}
