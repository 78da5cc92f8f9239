/*
 * Entry screen of the payment flow. It draws a loading view, reads the merchant request XML and
 * the return activity name from its intent, parses and pre-validates the order, checks the
 * network, then runs ChannelDataRunnable on a single background thread. handleTradeResponse acts
 * on paymentResponse: after verifying the server signature it either starts the UnionPay plugin or
 * forwards to OrderMessageActivity. The plugin's pay_result comes back through onActivityResult
 * and is passed on by returnResult as SUCCESS, FAILED or UNPAY.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.model.OrderInfo;
import com.welsalia.plugin.model.TradeResponse;
import com.welsalia.plugin.payment.Config;
import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.payment.PaymentParamValidator;
import com.welsalia.plugin.payment.PaymentResponseParser;
import com.welsalia.plugin.widget.MessageDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WelsaliaChannelActivity extends WelsaliaBaseActivity {
	TradeResponse paymentResponse;

	/**
	 * Static so that the base class's returnResult can read it. It is set from the ActivityName
	 * extra and forwarded to OrderMessageActivity.
	 */
	public static String targetActivityName;

	private MessageDialog loadingDialog;

	public OrderInfo orderInfo;

	Handler handler = new ChannelHandler(this);

	/**
	 * The raw merchant XML, kept so it can be forwarded unchanged to OrderMessageActivity.
	 */
	String requestXml;

	/**
	 * Does nothing while paymentResponse is null. The string checked against the signature depends
	 * on the branch, always concatenated without separators: a failure signs status plus error
	 * code, UnionPay signs status, gateway id and pay data, and the order gateway signs status,
	 * token, gateway id and order key.
	 */
	static void handleTradeResponse(WelsaliaChannelActivity activity) {
		if (activity.paymentResponse != null) {
			String status = activity.paymentResponse.getStatus();
			String sign = activity.paymentResponse.getSign();
			// Any status other than exactly "T" is a failure. Its error code picks the message
			// from Config.errorMessages, with a generic fallback for unknown codes.
			if (!"T".equals(status)) {
				if (!activity.verifySignature(status + activity.paymentResponse.getErrorCode(), sign)) {
					activity.showAlertDialog("数据非法");
				} else {
					String errorCode = activity.paymentResponse.getErrorCode();
					String prompt = (String) Config.errorMessages.get(errorCode);
					activity.showAlertDialog(prompt == null ? "系统错误,稍后再试" : prompt);
				}
			} else if (!Config.invalidGatewayId.equals(activity.paymentResponse.getGatewayId())
					&& !Config.disabledGatewayId.equals(activity.paymentResponse.getGatewayId())) {
				// Ids equal to invalidGatewayId or disabledGatewayId already went to the
				// configuration-error alert. Any other id that is neither UnionPay nor the order
				// id gets the unsupported-type alert.
				if (Config.unionPayGatewayId.equals(activity.paymentResponse.getGatewayId())) {
					if (!activity.verifySignature(status + activity.paymentResponse.getGatewayId()
							+ activity.paymentResponse.getPayData(), sign)) {
						activity.showAlertDialog("数据非法");
					} else {
						// The pay data is decrypted with the public key before it goes to the
						// UnionPay plugin with mode "00".
						UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
								activity.decryptWithRsa(activity.paymentResponse.getPayData()), "00");
					}
				} else if (Config.orderGatewayId.equals(activity.paymentResponse.getGatewayId())) {
					if (!activity.verifySignature(status + activity.paymentResponse.getToken()
							+ activity.paymentResponse.getGatewayId() + activity.paymentResponse.getOrderKey(), sign)) {
						activity.showAlertDialog("数据非法");
					} else {
						// Hands over the original request and the server's order details, then
						// finishes so this screen does not stay behind the new one.
						Intent intent = new Intent(activity, OrderMessageActivity.class);
						intent.putExtra("xml", activity.requestXml);
						intent.putExtra("ActivityName", targetActivityName);
						intent.putExtra("gateway_id", activity.paymentResponse.getGatewayId());
						intent.putExtra("orderkey", activity.paymentResponse.getOrderKey());
						intent.putExtra("token", activity.paymentResponse.getToken());
						intent.putExtra("merchantname", activity.paymentResponse.getMerchantName());
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					activity.showAlertDialog("无对应的支付类型");
				}
			} else {
				activity.showAlertDialog("业务配置有误，请联系业务人员");
			}
		}
	}

	/**
	 * Builds a JSON-like string with unquoted keys from seven order fields, for example
	 * {merchant_code:"M1",...,product_name:"Pen"}. A null field appears as null inside the quotes.
	 */
	static String getSignStr(WelsaliaChannelActivity activity) {
		StringBuilder builder = new StringBuilder();
		builder.append("{").append("merchant_code:\"").append(activity.orderInfo.getMerchantCode()).append("\",")
				.append("interface_version:\"").append(activity.orderInfo.getInterfaceVersion()).append("\",")
				.append("sign_type:\"").append(activity.orderInfo.getSignType()).append("\",")
				.append("sign:\"").append(activity.orderInfo.getSign()).append("\",")
				.append("order_no:\"").append(activity.orderInfo.getOrderNo()).append("\",")
				.append("order_amount:\"").append(activity.orderInfo.getOrderAmount()).append("\",")
				.append("product_name:\"").append(activity.orderInfo.getProductName()).append("\"")
				.append("}");
		return builder.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only the three known pay_result values produce a result; any other value leaves this
		// screen open.
		if (data != null) {

			Bundle bunde = data.getExtras();
			String result = bunde.getString("pay_result");

			// 支付成功
			if (result.equalsIgnoreCase("success")) {
				returnResult("SUCCESS");

			} else if (result.equalsIgnoreCase("fail")) {
				// 支付失败
				returnResult("FAILED");

			} else if (result.equalsIgnoreCase("cancel")) {

				// 用户取消
				returnResult("UNPAY");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The whole loading view is built in code: a background image with a centred spinner and a
		// grey caption below it.
		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT));
		getResources();
		// 背景图片
		rootLayout.setBackgroundDrawable(DrawableUtils.loadDrawable(
				WelsaliaBaseActivity.class, ResourceIds.DrawableIds.bgImage));

		RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout progressLayout = new LinearLayout(this);
		rootParam.addRule(RelativeLayout.CENTER_IN_PARENT);

		progressLayout.setLayoutParams(rootParam);
		progressLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(progressLayout);

		LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ProgressBar progressActivity = new ProgressBar(this);
		progressParam.gravity = Gravity.CENTER;
		progressActivity.setLayoutParams(progressParam);
		progressLayout.addView(progressActivity);
		
		LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView progressText = new TextView(this);
		textParam.gravity = Gravity.CENTER;
		// topMargin is in raw pixels, while setTextSize(22) is in scaled pixels.
		textParam.topMargin = 8;
		
		progressText.setGravity(Gravity.CENTER);
		progressText.setLayoutParams(textParam);
		progressText.setTextColor(Color.parseColor("#999999"));
		progressText.setTextSize(22);
		progressText.setText(ResourceIds.DialogTexts.loadingMessage );
		progressLayout.addView(progressText);

		setContentView(rootLayout);

		Intent intent = null;
		intent = getIntent();

		if (intent != null) {

			requestXml = intent.getStringExtra("xml");
			targetActivityName = intent.getStringExtra("ActivityName");

		}

		// Each check below stops at the first failure and leaves an alert showing instead of
		// starting the request.
		if (requestXml == null) {
			showAlertDialog("商家请求报文不能为空");
			return;
		}

		ByteArrayInputStream tranInput = new ByteArrayInputStream(requestXml.getBytes());

		try {
			orderInfo = PaymentResponseParser.parseNotifyRequest(tranInput);
		} catch (Exception e) {
			e.printStackTrace();
			showAlertDialog("商家请求报文格式有误");
			return;
		}

		// 预校验

		if (!PaymentParamValidator.validate(orderInfo)) {
			// The validator's lastError is looked up in the same table that is used for server
			// error codes.
			String prompt = (String) Config.errorMessages
					.get(PaymentParamValidator.lastError);
			// 预校验失败

			showAlertDialog(prompt);
			return;
		}

		// network connection detect

		boolean connectionStatus = isNetworkAvailable();

		if (!connectionStatus) {

			// network failed prompt

			String prompt = "无法连接网络,请检查网络配置";

			showAlertDialog(prompt);
			return;
		} else {
			// A new single-thread executor is created on each onCreate and runs
			// ChannelDataRunnable off the main thread.
			ExecutorService pool = Executors.newSingleThreadExecutor();
			pool.execute(new ChannelDataRunnable(this));

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any loading dialog still held and clears the reference.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and does nothing, so this screen closes only through the flow's own
		// finish calls.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
