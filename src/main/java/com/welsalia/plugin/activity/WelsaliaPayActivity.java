package com.welsalia.plugin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.model.BankCard2;
import com.welsalia.plugin.model.BankListResponse;
import com.welsalia.plugin.model.CardInfo;
import com.welsalia.plugin.model.OrderInfo;
import com.welsalia.plugin.model.OrderInfoResponse;
import com.welsalia.plugin.model.OrderQueryResponse;
import com.welsalia.plugin.model.TokenResponse;
import com.welsalia.plugin.payment.Config;
import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.payment.PaymentResponseParser;
import com.welsalia.plugin.resource.ResourceIds.DrawableIds;
import com.welsalia.plugin.widget.CleanEditText;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 订单支付界面：签约卡或新卡，短信验证码，支付
 */
public class WelsaliaPayActivity extends WelsaliaBaseActivity {

	Handler handler = new PayHandler(this);
	ProgressDialog progressDialog;
	private ExecutorService pool = Executors.newSingleThreadExecutor();
	private View.OnClickListener clickListener = new PayClickListener(this);
	AdapterView.OnItemClickListener cardItemClickListener = new CardItemClickListener(this);

	// 订单信息
	OrderInfo payOrder;
	String mobileNumber;
	String xml;
	String gatewayId;
	String orderKey;
	String merchantName;
	String activityName;

	// 网关响应
	BankListResponse signResponse;// 签约卡列表
	CardInfo gatewayChannels;// 支持的银行
	OrderInfoResponse verifyResponse;// 验证卡信息、发送验证码
	TokenResponse codeResponse;// 重发验证码
	OrderQueryResponse payPlusResponse;// 支付

	// 签约卡
	boolean hasBoundCards = false;
	boolean alreadySigned = false;
	boolean cardSwitched = false;
	boolean cardSelected = false;
	List<BankCard2> cardList;
	BankCard2 selectedCard;
	String selectedBankName;
	String selectedCardNumber;
	String selectedCardType;

	// 新卡
	String newCardType;
	String newBankCode;
	String newChannelId;

	View rootView;
	View moreCardsView;
	PopupWindow cardPopup;
	ListView cardListView;
	TextView bankNameText;
	TextView cardNumberText;
	CleanEditText cardNumberInput;
	LinearLayout expiryLayout;
	LinearLayout cvvLayout;
	LinearLayout holderNameLayout;
	LinearLayout idNumberLayout;
	LinearLayout phoneLayout;
	EditText expiryInput;
	EditText cvvInput;
	EditText holderNameInput;
	EditText idNumberInput;
	EditText smsCodeInput;
	String smsCode;
	Button codeButton;
	Button confirmButton;
	int agreeFlag = 1;
	CountDownTimer timer;

	// 签约卡列表（绑定手机后）
	static void initSMSSdk(WelsaliaPayActivity activity) {
		activity.progressDialog.dismiss();
		BankListResponse response = activity.signResponse;
		if (!checkResponse(activity, response.getIsSuccess(), response.getErrorCode(), response.getToken(),
				response.getDigitalSign())) {
			return;
		}
		Config.token = response.getToken();
		activity.cardList = response.getBankList();
		if (activity.cardList != null && !activity.cardList.isEmpty()) {
			activity.hasBoundCards = true;
			activity.alreadySigned = true;
			activity.selectedCard = activity.cardList.get(0);
			String type = "1".equals(activity.selectedCard.getCardType()) ? "信用卡" : "借记卡";
			activity.bankNameText.setText(activity.selectedCard.getBankName() + type);
			activity.cardNumberText.setText(activity.selectedCard.getCardNumber());
			activity.cardNumberText.setVisibility(View.VISIBLE);
			activity.cardNumberInput.setVisibility(View.GONE);
			activity.expiryLayout.setVisibility(View.GONE);
			activity.cvvLayout.setVisibility(View.GONE);
			activity.holderNameLayout.setVisibility(View.GONE);
			activity.idNumberLayout.setVisibility(View.GONE);
			activity.phoneLayout.setVisibility(View.GONE);
		} else {
			addNewCard(activity);
		}
	}

	// 验证卡信息后，验证码已发送
	static void onVerifyLoaded(WelsaliaPayActivity activity) {
		activity.progressDialog.dismiss();
		OrderInfoResponse response = activity.verifyResponse;
		if (!checkResponse(activity, response.getIsSuccess(), response.getErrorCode(),
				response.getToken() + response.getOrderId() + response.getOrderAmount(), response.getDigitalSign())) {
			activity.timer.cancel();
			activity.timer.onFinish();
			return;
		}
		Config.token = response.getToken();
		activity.alreadySigned = true;
		activity.cardSwitched = false;
		activity.cardSelected = false;
		Config.lastCardNumber = Config.currentCardNumber;
		activity.showToast("短信验证码已发送");
	}

	// 支持的银行列表
	static void onChannelsLoaded(WelsaliaPayActivity activity) {
		activity.progressDialog.dismiss();
		CardInfo response = activity.gatewayChannels;
		if (!checkResponse(activity, response.getIsSuccess(), response.getErrorCode(), response.getToken(),
				response.getDigitalSign())) {
			return;
		}
		Intent intent = new Intent(activity, BankCardListActivity.class);
		intent.putExtra("bankNameList", new ArrayList(response.getBankCards()));
		intent.putExtra("isSelect", activity.getSharedPreferences("bankList", 0).getString("isSelect", ""));
		activity.startActivityForResult(intent, 1);
	}

	// 支付结果
	static void onPayPlusLoaded(WelsaliaPayActivity activity) {
		activity.progressDialog.dismiss();
		OrderQueryResponse response = activity.payPlusResponse;
		String status = response.getIsSuccess();
		String data = "T".equals(status) ? status + response.getToken() + response.getOrderId()
				+ response.getOrderAmount() : status + response.getErrorCode();
		if (!activity.verifySignature(data, response.getDigitalSign())) {
			activity.showDialog("数据非法");
			return;
		}
		String prompt = (String) Config.errorMessages.get(response.getErrorCode());
		if (!"T".equals(status) && prompt != null) {
			activity.showDialog(prompt);
			return;
		}
		Intent intent = new Intent(activity, PayResultActivity.class);
		intent.putExtra("payIsSuccess", status);
		intent.putExtra("merchantname", activity.merchantName);
		intent.putExtra("payOrderNo", activity.payOrder.getOrderNo());
		intent.putExtra("payOrderDate", activity.payOrder.getOrderTime());
		intent.putExtra("payOrderAmount", activity.payOrder.getOrderAmount());
		intent.putExtra("ActivityName", activity.activityName);
		activity.startActivity(intent);
		activity.finish();
	}

	// 签约卡重发验证码
	static void onCodeLoaded(WelsaliaPayActivity activity) {
		activity.progressDialog.dismiss();
		TokenResponse response = activity.codeResponse;
		if (!checkResponse(activity, response.getIsSuccess(), response.getErrorCode(), response.getToken(),
				response.getDigitalSign())) {
			return;
		}
		activity.showToast("短信验证码已发送");
	}

	// 验签：成功时签名内容为is_success+数据，失败时为is_success+error_code
	private static boolean checkResponse(WelsaliaPayActivity activity, String status, String errorCode,
			String data, String sign) {
		if (!"T".equals(status)) {
			if (!activity.verifySignature(status + errorCode, sign)) {
				activity.showDialog("数据非法");
			} else {
				String prompt = (String) Config.errorMessages.get(errorCode);
				activity.showDialog(prompt == null ? "系统错误,稍后再试" : prompt);
			}
			return false;
		}
		if (!activity.verifySignature(status + data, sign)) {
			activity.showDialog("数据非法");
			return false;
		}
		return true;
	}

	static void requestChannels(WelsaliaPayActivity activity) {
		activity.pool.execute(new GatewayChannelsRunnable(activity));
	}

	// 签约卡：只发验证码
	static void startSignedPay(WelsaliaPayActivity activity) {
		activity.pool.execute(new CodeRunnable(activity));
	}

	// 验证卡信息并发验证码
	static void startPay(WelsaliaPayActivity activity) {
		activity.pool.execute(new VerifyRunnable(activity));
	}

	static void submitSmsCode(WelsaliaPayActivity activity) {
		activity.pool.execute(new PayPlusRunnable(activity));
	}

	// 新卡信息检查
	static boolean checkInput(WelsaliaPayActivity activity) {
		if (isEmpty(activity.newBankCode)) {
			activity.showDialog("请选择银行");
			return false;
		}
		String cardNo = trimInput(activity.cardNumberInput.getText().toString());
		if (!cardNo.matches("\\d{12,19}")) {
			activity.showDialog("请输入正确的银行卡号");
			return false;
		}
		if ("信用卡".equals(activity.newCardType)) {
			if (!trimInput(activity.expiryInput.getText().toString()).matches("\\d{4}")) {
				activity.showDialog("请输入正确的有效期");
				return false;
			}
			if (!trimInput(activity.cvvInput.getText().toString()).matches("\\d{3}")) {
				activity.showDialog("请输入正确的CVN2码");
				return false;
			}
		}
		if (isEmpty(activity.holderNameInput.getText().toString())) {
			activity.showDialog("请输入持卡人姓名");
			return false;
		}
		if (!trimInput(activity.idNumberInput.getText().toString()).matches("\\d{17}[0-9Xx]")) {
			activity.showDialog("请输入正确的身份证号");
			return false;
		}
		return true;
	}

	// 添加新卡
	static void addNewCard(WelsaliaPayActivity activity) {
		activity.hasBoundCards = false;
		activity.selectedCard = null;
		activity.bankNameText.setText("请选择银行");
		activity.cardNumberText.setVisibility(View.GONE);
		activity.cardNumberInput.setVisibility(View.VISIBLE);
		activity.expiryLayout.setVisibility("信用卡".equals(activity.newCardType) ? View.VISIBLE : View.GONE);
		activity.cvvLayout.setVisibility("信用卡".equals(activity.newCardType) ? View.VISIBLE : View.GONE);
		activity.holderNameLayout.setVisibility(View.VISIBLE);
		activity.idNumberLayout.setVisibility(View.VISIBLE);
		activity.phoneLayout.setVisibility(View.VISIBLE);
	}

	// 签约卡列表弹出框
	static View createCardListView(WelsaliaPayActivity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		activity.cardListView = new ListView(activity);
		activity.cardListView.setCacheColorHint(Color.parseColor("#00000000"));
		layout.addView(activity.cardListView);
		TextView addCard = new TextView(activity);
		addCard.setId(4000);
		addCard.setText("使用新卡支付");
		addCard.setTextSize(18);
		addCard.setPadding(10, 20, 0, 20);
		addCard.setTextColor(Color.parseColor("#4EC7F3"));
		addCard.setOnClickListener(activity.clickListener);
		layout.addView(addCard);
		return layout;
	}

	// 请求签名串：均加密后作为signature发送
	static String getSignRequestStr(WelsaliaPayActivity activity) {
		return "{token:\"" + Config.token + "\",mobile:\"" + activity.mobileNumber + "\",orderkey:\""
				+ activity.orderKey + "\"}";
	}

	static String getChannelsSignStr(WelsaliaPayActivity activity) {
		return "{token:\"" + Config.token + "\"}";
	}

	static String getCodeSignStr(WelsaliaPayActivity activity) {
		return "{token:\"" + Config.token + "\",mobile:\"" + activity.mobileNumber + "\",bind_id:\""
				+ activity.selectedCard.getBindId() + "\"}";
	}

	static String getBoundVerifySignStr(WelsaliaPayActivity activity) {
		return "{token:\"" + Config.token + "\",mobile:\"" + activity.mobileNumber + "\",bind_id:\""
				+ activity.selectedCard.getBindId() + "\"}";
	}

	static String getVerifySignStr(WelsaliaPayActivity activity) {
		StringBuilder builder = new StringBuilder();
		builder.append("{token:\"").append(Config.token).append("\",")
				.append("mobile:\"").append(activity.mobileNumber).append("\",")
				.append("card_no:\"").append(Config.currentCardNumber.replaceAll(" ", "")).append("\",")
				.append("card_type:\"").append("信用卡".equals(activity.newCardType) ? "1" : "0").append("\",")
				.append("bank_code:\"").append(activity.newBankCode).append("\",")
				.append("channel_id:\"").append(activity.newChannelId).append("\",")
				.append("expiry:\"").append(trimInput(activity.expiryInput.getText().toString())).append("\",")
				.append("cvv:\"").append(trimInput(activity.cvvInput.getText().toString())).append("\",")
				.append("holder_name:\"").append(activity.holderNameInput.getText().toString().trim()).append("\",")
				.append("id_no:\"").append(trimInput(activity.idNumberInput.getText().toString())).append("\"}");
		return builder.toString();
	}

	static String getBoundPaySignStr(WelsaliaPayActivity activity) {
		return "{token:\"" + Config.token + "\",sms_code:\"" + activity.smsCode + "\",bind_id:\""
				+ activity.selectedCard.getBindId() + "\"}";
	}

	static String getCreditPaySignStr(WelsaliaPayActivity activity) {
		return "{token:\"" + Config.token + "\",sms_code:\"" + activity.smsCode + "\",card_no:\""
				+ Config.currentCardNumber.replaceAll(" ", "") + "\",expiry:\""
				+ trimInput(activity.expiryInput.getText().toString()) + "\",cvv:\""
				+ trimInput(activity.cvvInput.getText().toString()) + "\"}";
	}

	static String getDebitPaySignStr(WelsaliaPayActivity activity) {
		return "{token:\"" + Config.token + "\",sms_code:\"" + activity.smsCode + "\",card_no:\""
				+ Config.currentCardNumber.replaceAll(" ", "") + "\"}";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 银行列表选中的银行
		if (resultCode == 1 && data != null) {
			newCardType = data.getStringExtra("cardType");
			newBankCode = data.getStringExtra("bankCode");
			newChannelId = data.getStringExtra("channelId");
			addNewCard(this);
			bankNameText.setText(data.getStringExtra("nameType"));
		}
	}

	private LinearLayout addRow(LinearLayout parent, String label, View content) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(Color.parseColor("#FFFFFF"));
		row.setPadding(10, 10, 10, 10);
		TextView labelView = new TextView(this);
		labelView.setTextSize(16);
		labelView.setTextColor(Color.parseColor("#ff50494a"));
		labelView.setText(label);
		row.addView(labelView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		row.addView(content, params);
		parent.addView(row);
		return row;
	}

	private EditText newInput(String hint, int maxLength) {
		CleanEditText input = new CleanEditText(this);
		input.setHint(hint);
		input.setTextSize(16);
		input.setSingleLine();
		input.setBackgroundColor(Color.parseColor("#FFFFFF"));
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		return input;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.parseColor("#f2f2f2"));
		rootView = ll;

		// 标题
		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				WelsaliaPayActivity.class, DrawableIds.titleBar));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density + 0.5f)));
		RelativeLayout.LayoutParams leftPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftPatten.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftPatten.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView backView = new ImageView(this);
		backView.setId(200001);
		backView.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				WelsaliaPayActivity.class, DrawableIds.backButton));
		backView.setOnClickListener(clickListener);
		titleLayout.addView(backView, leftPatten);
		RelativeLayout.LayoutParams textPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textPatten.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleText = new TextView(this);
		titleText.setText("订单支付");
		titleText.setTextSize(18);
		titleText.setTextColor(Color.parseColor("#FFFFFF"));
		titleLayout.addView(titleText, textPatten);
		ll.addView(titleLayout);

		// 订单
		TextView amountView = new TextView(this);
		addRow(ll, "订单金额：", amountView);

		// 银行卡：银行（更换）、卡号
		bankNameText = new TextView(this);
		bankNameText.setTextSize(16);
		LinearLayout bankRow = addRow(ll, "付款银行：", bankNameText);
		TextView switchView = new TextView(this);
		switchView.setId(300001);
		switchView.setText("更换");
		switchView.setTextColor(Color.parseColor("#4EC7F3"));
		switchView.setOnClickListener(clickListener);
		bankRow.addView(switchView);
		// 多张签约卡时显示
		TextView moreView = new TextView(this);
		moreView.setText("（多张）");
		moreView.setVisibility(View.GONE);
		bankRow.addView(moreView, 1);
		moreCardsView = moreView;

		LinearLayout cardRow = new LinearLayout(this);
		cardNumberText = new TextView(this);
		cardNumberText.setTextSize(16);
		cardRow.addView(cardNumberText);
		cardNumberInput = new CleanEditText(this);
		cardNumberInput.showType = true;
		cardNumberInput.setHint("请输入银行卡号");
		cardNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
		cardNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) });
		cardRow.addView(cardNumberInput, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addRow(ll, "银行卡号：", cardRow);

		expiryInput = newInput("月年，如0930", 4);
		expiryLayout = addRow(ll, "有效期：", expiryInput);
		cvvInput = newInput("卡背面后三位", 3);
		cvvLayout = addRow(ll, "CVN2：", cvvInput);
		holderNameInput = newInput("持卡人姓名", 20);
		holderNameLayout = addRow(ll, "姓名：", holderNameInput);
		idNumberInput = newInput("持卡人身份证号", 18);
		idNumberLayout = addRow(ll, "身份证：", idNumberInput);
		TextView phoneView = new TextView(this);
		phoneLayout = addRow(ll, "手机号：", phoneView);

		// 短信验证码
		smsCodeInput = newInput("短信验证码", 6);
		smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout codeRow = addRow(ll, "验证码：", smsCodeInput);
		codeButton = new Button(this);
		codeButton.setId(100003);
		codeButton.setText("获取验证码");
		codeButton.setOnClickListener(clickListener);
		codeRow.addView(codeButton);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				codeButton.setEnabled(false);
				codeButton.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				codeButton.setEnabled(true);
				codeButton.setText("重新获取");
			}
		};

		// 协议、支持银行
		LinearLayout agreeRow = new LinearLayout(this);
		agreeRow.setPadding(10, 10, 10, 10);
		CheckBox agreeBox = new CheckBox(this);
		agreeBox.setChecked(true);
		agreeBox.setOnCheckedChangeListener(new CardCheckedChangeListener(this));
		agreeRow.addView(agreeBox);
		TextView agreeView = new TextView(this);
		agreeView.setId(100004);
		agreeView.setText("同意《支付协议》");
		agreeView.setTextColor(Color.parseColor("#4EC7F3"));
		agreeView.setOnClickListener(clickListener);
		agreeRow.addView(agreeView);
		TextView banksView = new TextView(this);
		banksView.setId(100010);
		banksView.setText("    支持银行");
		banksView.setTextColor(Color.parseColor("#4EC7F3"));
		banksView.setOnClickListener(clickListener);
		agreeRow.addView(banksView);
		ll.addView(agreeRow);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (45 * getResources()
						.getDisplayMetrics().density + 0.5f));
		buttonParams.setMargins(10, 30, 10, 10);
		confirmButton = new Button(this);
		confirmButton.setBackgroundDrawable(DrawableUtils.loadDrawable(WelsaliaPayActivity.class, DrawableIds.buttonNormal));
		confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
		confirmButton.setTextSize(18);
		confirmButton.setText("确认支付");
		confirmButton.setOnTouchListener(new SmsTouchListener(this));
		ll.addView(confirmButton, buttonParams);

		setContentView(ll);
		ExitApplication.getInstance().addActivity(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.setCancelable(false);

		Intent intent = getIntent();
		if (intent != null) {
			mobileNumber = intent.getStringExtra("mobileNumber");
			xml = intent.getStringExtra("xml");
			gatewayId = intent.getStringExtra("gateway_id");
			orderKey = intent.getStringExtra("orderkey");
			merchantName = intent.getStringExtra("merchantname");
			activityName = intent.getStringExtra("ActivityName");
		}
		if (xml == null) {
			showToast("商家请求报文不能为空");
			return;
		}
		try {
			payOrder = PaymentResponseParser.parseNotifyRequest(new ByteArrayInputStream(xml.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			showToast("商家请求报文格式有误");
			return;
		}
		amountView.setText(payOrder.getOrderAmount());
		phoneView.setText(mobileNumber);

		// 取该手机号的签约卡
		if (isNetworkAvailable()) {
			progressDialog.show();
			pool.execute(new SignRunnable(this));
		} else {
			showDialog("无法连接网络,请检查网络配置");
		}
	}
}
