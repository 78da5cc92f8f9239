package com.zalbetra.app.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.android.volley.ServerError;
import com.google.gson.JsonParser;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.database.AbsTable;
import com.quavivex.android.lereader.library.plugins.IDownloadCallback;
import com.quavivex.android.lereader.library.plugins.IPlugin;
import com.quavivex.android.lereader.library.plugins.IPluginHandler;
import com.quavivex.android.lereader.library.plugins.Plugin;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.reusable.IObjectCacher;
import com.quavivex.android.lereader.library.service.PendingRunnable;
import com.quavivex.android.lereader.library.update.AppUpdate;
import com.quavivex.android.lereader.library.update.IAppUpdate;
import com.quavivex.android.lereader.library.utils.HttpUtil;
import com.zalbetra.app.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.ApiServer;

/** The library's jobs: the content:// path of the request layer, its failures, app update and plug-in downloads from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

	static final String AUTHORITY = "content://com.quavivex.android.lereader.database.authority/clientdatabase/";

	/** A caller's table. */
	public static class NoteTable extends AbsTable {
		@Override
		public void onCreateTable(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
		}

		@Override
		public String getTableName() {
			return "note";
		}
	}

	/** A caller's table whose strings are stored encrypted. */
	public static class SecretTable extends NoteTable {
		@Override
		public String getTableName() {
			return "secret";
		}

		@Override
		protected boolean autoEncrypt() {
			return true;
		}
	}

	private Object send(Uri uri, Bundle args) {
		final Object[] out = new Object[1];
		new PendingRunnable(RuntimeEnvironment.getApplication(), uri, args, new IProcessCallback() {
			@Override
			public void processSuccess(Uri u, Object result) {
				out[0] = result;
			}

			@Override
			public void processFail(Uri u, Exception e) {
				out[0] = e;
			}
		}, true).run();
		assertTrue(Host.waitFor(() -> out[0] != null));
		return out[0];
	}

	private String title(Uri uri, String id) {
		Cursor c = (Cursor) send(uri, AbsTable.buildQuery(new String[]{"title"}, "_id=?", new String[]{id}, null));
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void databaseRowThroughTheRequestLayer() throws Exception {
		Host.start();
		Uri notes = Uri.parse(AUTHORITY + "note");
		AbsTable.registryTable(AbsTable.DataBase.CLIENT_DATABASE, "note", NoteTable.class, notes.toString());
		ContentValues cv = new ContentValues();
		cv.put("title", "青光眼病例");
		Uri row = (Uri) send(notes, AbsTable.buildInsert(cv));
		String id = String.valueOf(ContentUris.parseId(row));
		assertEquals("青光眼病例", title(notes, id));
		cv.put("title", "白内障病例");
		assertEquals(1, send(notes, AbsTable.buildUpdate(cv, "_id=?", new String[]{id})));
		assertEquals("白内障病例", title(notes, id));
		assertEquals(1, send(notes, AbsTable.buildDelete("_id=?", new String[]{id})));
		assertEquals(null, title(notes, id));

		// 自动加密的表存AES-GCM密文（Base64，IV在前），同一明文两次的密文不同
		Uri secrets = Uri.parse(AUTHORITY + "secret");
		AbsTable.registryTable(AbsTable.DataBase.CLIENT_DATABASE, "secret", SecretTable.class, secrets.toString());
		cv.put("title", "口令");
		id = String.valueOf(ContentUris.parseId((Uri) send(secrets, AbsTable.buildInsert(cv))));
		byte[] sealed = Base64.decode(title(secrets, id), Base64.DEFAULT);
		Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PLACEHOLDER_SECRET_KEY24".getBytes("UTF-8"), "AES"), new GCMParameterSpec(128, sealed, 0, 12));
		assertEquals("口令", new String(aes.doFinal(sealed, 12, sealed.length - 12), "UTF-8"));
		cv.put("title", "口令");
		String again = String.valueOf(ContentUris.parseId((Uri) send(secrets, AbsTable.buildInsert(cv))));
		assertNotEquals(title(secrets, id), title(secrets, again));
	}

	/** A request to an address the API stand-in doesn't serve. */
	public static class MissingRequest extends JsonObjectRequest {
		public MissingRequest(Context context) {
			super(context);
		}

		@Override
		protected String onGetUrl() {
			return "https://app.medlearn.example/api/no-such-endpoint";
		}
	}

	@Test
	public void requestLayerFailuresReachTheCallback() {
		Host.start();
		// 服务器返回404：ServerError
		Object result = send(ApiRequest.buildUri(MissingRequest.class), ApiRequest.buildParam(null, null, null, null, false));
		assertEquals(404, ((ServerError) result).networkResponse.statusCode);
		// uri的host不是ApiRequest子类
		result = send(Uri.parse("ApiRequest://com.zalbetra.app.request.NoSuchRequest"), ApiRequest.buildParam(null, null, null, null, false));
		assertTrue(result instanceof ClassNotFoundException);
	}

	@Test
	public void appUpdateDownloadsThePackageTheVersionCheckNames() throws Exception {
		Host.start();
		final Application app = RuntimeEnvironment.getApplication();
		final String[] apk = new String[1];
		final int[] progress = new int[2];
		AppUpdate.init(app.getCacheDir() + "/update", new IAppUpdate() {
			@Override
			public void fetchUpdateInfo(IObjectCacher cacher) {
			}

			@Override
			public Serializable fetchUpdateInfoForResult() {
				try {
					InputStreamReader in = new InputStreamReader(HttpUtil.createConnection(
							"https://api.host.example/api/app/update?version_code=0", null, null).getInputStream(), "UTF-8");
					return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("list").get("update_url").getAsString();
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public boolean checkUpdateInfo(Serializable obj) {
				return !"".equals(obj);
			}

			@Override
			public void showUpdateInfo(Dialog dialog, Serializable obj, String appPath) {
				AppUpdate.downloadUpgradeApp((String) obj, dialog);
			}

			@Override
			public void downloadProgress(int totalByte, int downloadByte) {
				progress[0] = totalByte;
				progress[1] = downloadByte;
			}

			@Override
			public void onDownloadAppComplete(Dialog dialog, String appPath) {
				apk[0] = appPath;
			}

			@Override
			public void onDownloadAppFail(Dialog dialog) {
				apk[0] = "fail";
			}
		}, android.R.style.Theme_Dialog);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppUpdate.fetchUpdateInfo(false, () -> activity.runOnUiThread(() -> AppUpdate.checkUpdateInfo(activity))); // as the README writes it
		assertTrue(Host.waitFor(() -> apk[0] != null));
		byte[] bytes = Files.readAllBytes(Paths.get(apk[0]));
		assertTrue(new String(bytes, StandardCharsets.UTF_8).startsWith("yyyk-"));
		assertArrayEquals(new int[]{bytes.length, bytes.length}, progress);
	}

	@Test
	public void pluginDownloadsAndReportsThroughItsCallback() throws Exception {
		ApiServer server = Host.start();
		byte[] pay = "welsalia-pay-plugin".repeat(500).getBytes(StandardCharsets.UTF_8);
		server.uploads.put("plugin-pay", pay);
		Plugin.init(new IPluginHandler() {
			@Override
			public void fetchPluginsList(IObjectCacher cacher) {
				cacher.saveObject(new ArrayList<String>(Collections.singletonList("plugin-pay")));
			}

			@Override
			@SuppressWarnings("unchecked")
			public List<IPlugin> parsePluginList(Serializable object) {
				List<IPlugin> result = new ArrayList<IPlugin>();
				for (String id : (List<String>) object) {
					result.add(new FilePlugin(id, "https://app.medlearn.example/api/file?id=" + id));
				}
				result.add(new FilePlugin("plugin-gone", "https://app.medlearn.example/api/file?id=plugin-gone"));
				return result;
			}
		}, RuntimeEnvironment.getApplication().getFilesDir() + "/plugins");
		Plugin plugin = new Plugin();
		plugin.loadPluginListFromServer();
		List<IPlugin> plugins = plugin.loadPluginListFromCache();
		final String[] result = new String[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			plugin.downloadPlugin(plugins.get(i), new IDownloadCallback() {
				@Override
				public void onDownloadProgress(int downloadByte, int totalBytes) {
				}

				@Override
				public void onDownloadSuccess(String file) {
					result[n] = file;
				}

				@Override
				public void onDownloadFail(int errorCode, String errorMsg) {
					result[n] = "fail " + errorCode;
				}
			});
		}
		assertTrue(Host.waitFor(() -> result[0] != null && result[1] != null));
		assertTrue(result[0].endsWith("/plugins/plugin-pay.apk"));
		assertArrayEquals(pay, Files.readAllBytes(Paths.get(result[0])));
		// 服务器上没有的文件（404）：失败回调
		assertEquals("fail -1", result[1]);
	}

	/** A plug-in file at a URL. */
	static class FilePlugin implements IPlugin {
		private final String mId;
		private final String mUrl;

		FilePlugin(String id, String url) {
			mId = id;
			mUrl = url;
		}

		@Override
		public String getPluginName() {
			return mId;
		}

		@Override
		public String getInstallDesc() {
			return mId;
		}

		@Override
		public String getInstallPath() {
			return mUrl;
		}

		@Override
		public String getPluginFileSuffix() {
			return ".apk";
		}

		@Override
		public boolean isPluginExist() {
			return false;
		}

		@Override
		public boolean checkInstall() {
			return false;
		}

		@Override
		public boolean install() {
			return false;
		}

		@Override
		public void uninstall() {
		}
	}
}
