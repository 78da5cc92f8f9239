package com.zalbetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.quavivex.android.lereader.library.service.RESTfulBinderService;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.db.MessageDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The host's part under Robolectric: the API stand-in in this JVM, the api.host setting pointed at it, and
 * bindService handed the binder of the real RESTfulBinderService (Robolectric binds no service by itself).
 */
public final class Host {

	private static ApiServer server;

	private Host() {
	}

	/** Starts the API stand-in once a JVM and binds the request service for this test's application. */
	public static synchronized ApiServer start() {
		if (server == null) {
			try {
				server = new ApiServer(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("api.host", server.host());
		}
		Application app = RuntimeEnvironment.getApplication();
		// each test is a new start of the app: its singletons hold nothing of an earlier test's (screens, databases)
		try {
			for (Field f : new Field[]{AccountManager.class.getDeclaredField("instance"), CoursewareDao.class.getDeclaredField("sInstance"),
					MessageDao.class.getDeclaredField("sInstance"), RESTfulHelper.class.getDeclaredField("mInstance")}) {
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// the device: an ANDROID_ID (Utils.getIMEI, the push alias) and external storage
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		Environment.getExternalStorageDirectory().mkdirs();
		RESTfulBinderService service = Robolectric.buildService(RESTfulBinderService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RESTfulBinderService.class), service.onBind(null));
		return server;
	}

	/** Idles the main looper until the condition holds, waiting at most 10 s for background threads. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return condition.getAsBoolean();
	}
}
