package com.zalbetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.WelcomeActivity;
import com.zalbetra.app.widget.LoadingUpDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The README's start command (not part of the test suite: its name doesn't end in Test):
 * starts the API stand-in, launches the launcher activity WelcomeActivity, lets its GIF loop complete so that it
 * goes on to HomeActivity, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		System.out.println("API stand-in: " + Host.start().host());
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		System.out.println(screen(welcome.get()));

		Intent next = toHome(welcome);
		System.out.println("-> " + next.getComponent().getShortClassName());
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		// the home tab's requests are done when no loading dialog shows any more
		Host.waitFor(() -> !loading());
		System.out.println(screen(home.get()));
		home.pause().stop().destroy();
	}

	/** Lets WelcomeActivity's GIF loop complete and returns the intent it started. */
	public static Intent toHome(ActivityController<WelcomeActivity> welcome) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GifDrawable.LOOP_MS));
		return shadowOf(welcome.get()).getNextStartedActivity();
	}

	/** Whether a loading dialog is showing. */
	public static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof LoadingUpDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** What the screen shows: the activity's visible texts, then those of each dialog showing over it. */
	public static String screen(Activity activity) {
		// lets a frame pass so that the views lay out what came in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		texts(activity.getWindow().getDecorView(), sb);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == activity)) {
				sb.append("== dialog ").append(d.getClass().getSimpleName()).append("\n");
				texts(d.getWindow().getDecorView(), sb);
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			sb.append("== toast\n  ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		}
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				sb.append("  ").append(text.toString().trim().replace("\n", " / ")).append("\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), sb);
			}
		}
	}
}
