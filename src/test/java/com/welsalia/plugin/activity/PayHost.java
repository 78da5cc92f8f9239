package com.welsalia.plugin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetra.app.Host;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import gateway.PayGateway;

/**
 * The host's part for the payment plug-in under Robolectric: the gateway stand-in in this JVM (HTTPS on loopback),
 * pay.host pointed at it, the JVM trusting its self-signed certificate, the merchant's signed order, and the two
 * things a JVM can't have: the native library behind getRSAKey() (its shadow hands out the gateway's public key) and
 * the process exit of ExitApplication.exitApp() (its shadow finishes the activities without ending the JVM).
 * The tests run with @Config(instrumentedPackages = "com.welsalia.plugin", shadows = {...}): Robolectric turns
 * System.loadLibrary into a no-op in instrumented classes.
 */
public final class PayHost {

	public static final String MERCHANT = "1118004517";
	public static final String MERCHANT_KEY = "zalbetra-demo-key-4517";
	public static final String HOST_ACTIVITY = MainActivity.class.getName();

	static PayGateway gateway;
	/** the key getRSAKey() hands out; a test may put another one to see a reply it can't verify */
	static String rsaKey;

	private PayHost() {
	}

	static synchronized PayGateway start() {
		if (gateway == null) {
			try {
				gateway = new PayGateway(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("pay.host", gateway.host());
			System.setProperty("javax.net.ssl.trustStore", gateway.trustStore());
			System.setProperty("javax.net.ssl.trustStorePassword", PayGateway.STORE_PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
		rsaKey = gateway.publicKey();
		gateway.answer("F");
		return gateway;
	}

	/** The order XML a merchant hands the plug-in, signed (MD5) with its key as the gateway checks. */
	static String order(String merchant, String key, String orderNo, String amount) {
		String notifyUrl = "http://shop.example/notify";
		String time = "2026-12-10 08:30:00";
		String product = "眼科培训课程";
		String sign;
		try {
			sign = PayGateway.md5("merchant_code=" + merchant + "&notify_url=" + notifyUrl + "&order_amount=" + amount
					+ "&order_no=" + orderNo + "&order_time=" + time + "&product_name=" + product + "&key=" + key);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><welsalia><request><merchant_code>" + merchant
				+ "</merchant_code><notify_url>" + notifyUrl + "</notify_url><interface_version>V3.0</interface_version>"
				+ "<sign_type>MD5</sign_type><sign>" + sign + "</sign><order_no>" + orderNo + "</order_no><order_time>"
				+ time + "</order_time><order_amount>" + amount + "</order_amount><product_name>" + product
				+ "</product_name></request></welsalia>";
	}

	/** What the host writes to start the plug-in (the README example). */
	static Intent payIntent(Activity host, String xml) {
		Intent intent = new Intent(host, WelsaliaChannelActivity.class);
		intent.putExtra("xml", xml);
		intent.putExtra("ActivityName", HOST_ACTIVITY);
		return intent;
	}

	/** Every text a view tree shows, joined by '|'. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The shown view whose text is the given one. */
	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** From the host's start to the order screen: the intent the channel screen starts after the gateway's answer. */
	static Intent orderIntent(String orderNo) {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		WelsaliaChannelActivity channel = Robolectric.buildActivity(WelsaliaChannelActivity.class,
				payIntent(host, order(MERCHANT, MERCHANT_KEY, orderNo, "12.50"))).setup().get();
		return next(channel);
	}

	/** On to the pay screen: the order screen's pay button, the mobile bound, the pay screen with its cards loaded. */
	static WelsaliaPayActivity payScreen(String orderNo, String mobile) {
		OrderMessageActivity order = Robolectric.buildActivity(OrderMessageActivity.class, orderIntent(orderNo)).setup().get();
		touch(find(order, "立即支付"), MotionEvent.ACTION_UP);
		BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, next(order)).setup().get();
		bind.mobileInput.setText(mobile);
		touch(find(bind, "下一步"), MotionEvent.ACTION_UP);
		WelsaliaPayActivity pay = Robolectric.buildActivity(WelsaliaPayActivity.class, next(bind)).setup().get();
		Host.waitFor(() -> !pay.progressDialog.isShowing());
		return pay;
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
	}

	static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** The next activity started (taken off the queue), waiting for background replies; null when none. */
	static Intent next(Activity activity) {
		Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Implements(WelsaliaBaseActivity.class)
	public static class ShadowWelsaliaBaseActivity extends ShadowActivity {
		@Implementation
		protected String getRSAKey() {
			return rsaKey;
		}
	}

	@Implements(ExitApplication.class)
	public static class ShadowExitApplication extends ShadowApplication {
		@RealObject
		private ExitApplication real;

		@Implementation
		protected void exitApp() {
			for (Object activity : (List<?>) ReflectionHelpers.getField(real, "activities")) {
				((Activity) activity).finish();
			}
		}
	}
}
