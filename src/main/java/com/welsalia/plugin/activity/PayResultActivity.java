/*
 * Shows the outcome of a payment and hands a trade status back to a calling activity. onCreate
 * builds a title bar with a hidden back icon and a close icon, a result line, and label/value rows
 * for merchant, order number, order time and amount between dividers. It adds a return button,
 * then fills the views from Intent extras. returnResult starts the activity named by the static
 * activityName inside this app's package, passing an XML trade_status extra, then finishes and
 * calls ExitApplication.exitApp. onKeyDown swallows the back key.
 */
package com.welsalia.plugin.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.payment.DrawableUtils;

/**
 * 类描述：支付结果界面
 */
public class PayResultActivity extends WelsaliaBaseActivity {

	private TextView resultView;
	private TextView merchantNameView;
	private TextView orderNoView;
	private TextView orderTimeView;
	private TextView amountView;
	/**
	 * First holds the raw "payIsSuccess" extra, then is replaced by the display text chosen from
	 * it.
	 */
	String payResultText;
	private String payOrderNo;
	private String payOrderDate;
	private String payOrderAmount;
	private String merchantName;
	/**
	 * Created during field initialization so onCreate can attach it to the back icon.
	 */
	private View.OnClickListener clickListener = new PayResultClickListener(this);
	/**
	 * Static, so the value read in onCreate stays available to returnResult and to later
	 * instances. While it is null, returnResult only finishes this activity.
	 */
	private static String activityName;
	private Context context;
	
	@Override
	protected final void returnResult(String tradeStatus) {
		
		// With no target class name there is nothing to call back, so only this activity finishes
		// and the app-wide exit is skipped.
		if (activityName != null) {
			try {
				Intent callbackIntent = new Intent();
				
				// The status is placed inside a fixed envelope. For tradeStatus "T" the extra ends
				// with <response><trade_status>T</trade_status></response></welsalia>.
				callbackIntent.putExtra("xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><welsalia>"
						+ "<response><trade_status>" + tradeStatus + "</trade_status></response>"
						+ "</welsalia>");	

				// The class name is resolved inside this app's own package, so activityName must
				// be the fully qualified name of an activity declared there.
				ComponentName cn = new ComponentName(getPackageName(), activityName);
				callbackIntent.setComponent(cn);
				startActivity(callbackIntent);

				// finish and exitApp run after startActivity, so the callback intent has already
				// been sent when the exit sequence begins.
				finish();
				ExitApplication.getInstance().exitApp();
			} catch (Exception e) {
				finish();
				ExitApplication.getInstance().exitApp();
			}

		} else {
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		int padding, width, height;
		// Same dp-to-pixel rounding as in the order screen. At density 2, 30dp gives 60.5, which
		// truncates to 60; 240dp gives 480 and 120dp gives 240.
		padding = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
		width = (int) (240 * getResources().getDisplayMetrics().density + 0.5f);
		height = (int) (120 * getResources().getDisplayMetrics().density + 0.5f);
		// 初始化布局
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The root is a vertical LinearLayout, so rows stack in the order they are added below.
		params0.gravity = Gravity.CENTER;

		// main_layout是主布局
		LinearLayout main_layout = new LinearLayout(this);
		main_layout.setLayoutParams(params0);
		main_layout.setOrientation(LinearLayout.VERTICAL);
		main_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));

		// titleBar_layout 是标题布局
		RelativeLayout titleBar_layout = new RelativeLayout(this);

		// 设置标题背景
		titleBar_layout.setBackgroundDrawable(DrawableUtils.getDrawable(
				getResources(),PayResultActivity.class,ResourceIds.DrawableIds.titleBackground));
		// 设置标题布局
		titleBar_layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (40 * getResources()
						.getDisplayMetrics().density + 0.5f)));

		// 左侧返回按钮
		RelativeLayout.LayoutParams params_leftView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_leftView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_leftView.addRule(RelativeLayout.CENTER_VERTICAL);
		params_leftView.leftMargin = 10;

		ImageView backImageView = new ImageView(this);
		backImageView.setScaleType(ScaleType.CENTER);
		backImageView.setAdjustViewBounds(true);
		backImageView.setPadding(10, 10, 0, 10);
		backImageView.setId(200001);// 左侧返回按钮的id为200001
		// 结果界面不显示返回按钮
		backImageView.setVisibility(View.GONE);
		backImageView
				.setBackgroundDrawable(DrawableUtils.getDrawable(
						getResources(),
						BindMobileActivity.class,ResourceIds.DrawableIds.backIcon));

		// The listener is attached even though the icon is GONE, and a GONE view receives no
		// clicks.
		backImageView.setOnClickListener(clickListener);

		// 中间标题文字
		RelativeLayout.LayoutParams params_center = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_center.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView titleTextView = new TextView(this);
		// The title here is "订单支付", while the order screen uses "订单信息".
		titleTextView.setText("订单支付");
		titleTextView.setTextSize(18);
		titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
		titleTextView.setId(1000002);
		titleTextView.setGravity(Gravity.CENTER);

		// 右侧按钮布局
		RelativeLayout.LayoutParams params_rightView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_rightView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_rightView.addRule(RelativeLayout.CENTER_VERTICAL);
		// The right icon is pinned to the right edge, centred vertically, with a 10 px margin.
		params_rightView.rightMargin = 10;

		// 右侧按钮
		ImageView closeImageView = new ImageView(this);
		closeImageView.setScaleType(ScaleType.CENTER);
		closeImageView.setAdjustViewBounds(true);
		closeImageView.setPadding(10, 10, 0, 10);
		closeImageView.setId(100001);// 右侧按钮的id为100001
		closeImageView
				.setBackgroundDrawable(DrawableUtils.getDrawable(
						getResources(),
						BindMobileActivity.class,ResourceIds.DrawableIds.closeIcon));

		titleBar_layout.addView(backImageView, params_leftView);
		titleBar_layout.addView(titleTextView, params_center);
		titleBar_layout.addView(closeImageView, params_rightView);

		main_layout.addView(titleBar_layout);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				width, height);
		param1.topMargin = padding;
		param1.bottomMargin = padding;
		param1.leftMargin = padding;
		param1.rightMargin = padding;
		param1.gravity = Gravity.CENTER_HORIZONTAL;
		// 支付 结果界面（成功或者失败）
		LinearLayout result = new LinearLayout(this);
		result.setBackgroundColor(Color.parseColor("#FFFFFF"));
		result.setOrientation(LinearLayout.HORIZONTAL);
		// The result row has 20 px vertical padding, twice that of the info rows, to set it apart.
		result.setPadding(0, 20, 0, 20);

		LinearLayout.LayoutParams resultParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		resultParam.gravity = Gravity.LEFT;
		resultParam.setMargins(10, 10, 0, 0);

		// Left empty here; its text becomes "支付成功" or "支付失败" once the extras are read.
		resultView = new TextView(this);
		resultView.setGravity(Gravity.LEFT);
		resultView.setTextSize(18);
		resultView.setTextColor(Color.parseColor("#4EC7F3"));//蓝色

		result.addView(resultView, resultParam);
		main_layout.addView(result);

		LinearLayout splitLine = new LinearLayout(this);
		splitLine.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams splitLineParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);

		ImageView separationView = new ImageView(this);
		separationView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		splitLine.addView(separationView, splitLineParam);
		main_layout.addView(splitLine);
		// This is the merchant name row. subSubMerchantName, created next, is filled later with
		// the amount row, not a second merchant row.
		LinearLayout subMerchantName = new LinearLayout(this);
		subMerchantName.setBackgroundColor(Color.parseColor("#FFFFFF"));
		subMerchantName.setOrientation(LinearLayout.HORIZONTAL);
		subMerchantName.setPadding(0, 10, 0, 0);
		
		LinearLayout subSubMerchantName = new LinearLayout(this);
		subSubMerchantName.setBackgroundColor(Color.parseColor("#FFFFFF"));
		subSubMerchantName.setOrientation(LinearLayout.HORIZONTAL);
		subSubMerchantName.setPadding(0, 10, 0, 0);

		LinearLayout.LayoutParams merchantNameAreaParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		merchantNameAreaParam.gravity = Gravity.LEFT;
		merchantNameAreaParam.setMargins(10, 10, 0, 0);

		TextView prompttitle = new TextView(this);
		prompttitle.setGravity(Gravity.LEFT);
		prompttitle.setTextSize(18);
		prompttitle.setText("商家名称：");
		prompttitle.setTextColor(Color.parseColor("#ff50494a"));

		// Value views here get no initial text; they are filled from extras at the end of
		// onCreate.
		merchantNameView = new TextView(this);
		merchantNameView.setGravity(Gravity.LEFT);
		merchantNameView.setTextSize(18);
		merchantNameView.setTextColor(Color.parseColor("#ff50494a"));

		subMerchantName.addView(prompttitle, merchantNameAreaParam);
		subMerchantName.addView(merchantNameView, merchantNameAreaParam);
		main_layout.addView(subMerchantName);
		
		LinearLayout subMerchantNo = new LinearLayout(this);
		subMerchantNo.setBackgroundColor(Color.parseColor("#FFFFFF"));
		subMerchantNo.setOrientation(LinearLayout.HORIZONTAL);
		subMerchantNo.setPadding(0, 10, 0, 0);

		LinearLayout.LayoutParams merchantNoAreaParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		merchantNoAreaParam.gravity = Gravity.LEFT;
		merchantNoAreaParam.setMargins(10, 10, 0, 0);

		TextView prompttitle1 = new TextView(this);
		prompttitle1.setGravity(Gravity.LEFT);
		prompttitle1.setTextSize(18);
		prompttitle1.setText("商家单号：");
		prompttitle1.setTextColor(Color.parseColor("#ff50494a"));

		orderNoView = new TextView(this);
		orderNoView.setGravity(Gravity.LEFT);
		orderNoView.setTextSize(18);
		orderNoView.setTextColor(Color.parseColor("#ff50494a"));

		subMerchantNo.addView(prompttitle1, merchantNoAreaParam);
		subMerchantNo.addView(orderNoView, merchantNoAreaParam);
		main_layout.addView(subMerchantNo);
		
		LinearLayout subMerchantTime = new LinearLayout(this);
		subMerchantTime.setBackgroundColor(Color.parseColor("#FFFFFF"));
		subMerchantTime.setOrientation(LinearLayout.HORIZONTAL);
		subMerchantTime.setPadding(0, 10, 0, 0);

		LinearLayout.LayoutParams merchantTimeParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		merchantTimeParam.gravity = Gravity.LEFT;
		merchantTimeParam.setMargins(10, 10, 0, 0);

		TextView prompttitle3 = new TextView(this);
		prompttitle3.setGravity(Gravity.LEFT);
		prompttitle3.setTextSize(18);
		prompttitle3.setText("下单时间：");
		prompttitle3.setTextColor(Color.parseColor("#ff50494a"));

		orderTimeView = new TextView(this);
		orderTimeView.setGravity(Gravity.LEFT);
		orderTimeView.setTextSize(18);
		orderTimeView.setTextColor(Color.parseColor("#ff50494a"));

		subMerchantTime.addView(prompttitle3, merchantTimeParam);
		subMerchantTime.addView(orderTimeView, merchantTimeParam);

		main_layout.addView(subMerchantTime);

		// The amount row reuses the subSubMerchantName container created above.
		LinearLayout.LayoutParams orderAmountParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orderAmountParam.gravity = Gravity.LEFT;
		orderAmountParam.setMargins(10, 10, 0, 0);

		TextView orderAmountText = new TextView(this);
		orderAmountText.setGravity(Gravity.LEFT);
		orderAmountText.setTextSize(18);
		orderAmountText.setTextColor(Color.parseColor("#ff50494a"));
		orderAmountText.setText("订单金额：");

		amountView = new TextView(this);
		amountView.setTextSize(18);
		// Like the order screen's amount view, this one carries id 100002.
		amountView.setId(100002);
		amountView.setTextColor(Color.parseColor("#ff50494a"));

		subSubMerchantName.addView(orderAmountText, orderAmountParam);
		subSubMerchantName.addView(amountView, orderAmountParam);
		main_layout.addView(subSubMerchantName);

		// A second 1-pixel divider separates the info rows from the return button.
		LinearLayout splitLine1 = new LinearLayout(this);
		splitLine1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams splitLineParam1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView separationView1 = new ImageView(this);
		separationView1.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		splitLine1.addView(separationView1, splitLineParam1);
		main_layout.addView(splitLine1);

		// 返回商户
		LinearLayout returnMerchants = new LinearLayout(this);
		returnMerchants.setOrientation(LinearLayout.HORIZONTAL);
		returnMerchants.setPadding(0, 0, 0, 0);
		// The return button is 45dp tall, fills the width minus 10 px side margins, and has 30 px
		// above it.
		LinearLayout.LayoutParams returnMerchantsParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int)(45 * getResources()
						.getDisplayMetrics().density + 0.5f));
		returnMerchantsParam.gravity = Gravity.CENTER;
		returnMerchantsParam.setMargins(10, 30, 10, 10);

		Button returnMerchantsButton = new Button(this);
		getResources();
		returnMerchantsButton.setBackgroundDrawable(DrawableUtils.getButtonDrawable(PayResultActivity.class,ResourceIds.DrawableIds.buttonBackground));
		returnMerchantsButton.setTextColor(Color.parseColor("#FFFFFF"));
		returnMerchantsButton.setTextSize(18);
		returnMerchantsButton.setText("返回商戶");
		// Only a touch listener is attached. PayResultTouchListener is built with this activity,
		// so it can reach this class's package-visible and protected members, such as
		// returnResult.
		returnMerchantsButton.setOnTouchListener(new PayResultTouchListener(this));

		returnMerchants.addView(returnMerchantsButton, returnMerchantsParam);
		main_layout.addView(returnMerchants);

		// Registration with ExitApplication happens right after the content is set and before the
		// extras are read, so it has already happened if reading them throws.
		this.setContentView(main_layout);
		context = this;
		ExitApplication.getInstance().addActivity(this);
		
		// 加载数据
		Intent intent = this.getIntent();
		if (intent != null) {
			payResultText = intent.getStringExtra("payIsSuccess");
			// The Intent must carry payIsSuccess, because equals is called on it directly. Exactly
			// "T" shows success; any other value, such as "t" or "true", shows failure.
			if (payResultText.equals("T")) {
				payResultText = "支付成功";
			} else {
				payResultText = "支付失败";				
			}
			merchantName = intent.getStringExtra("merchantname");
			payOrderNo = intent.getStringExtra("payOrderNo");
			payOrderDate = intent.getStringExtra("payOrderDate");
			payOrderAmount = intent.getStringExtra("payOrderAmount");
			// Overwrites the static activityName. A missing extra sets it to null, after which
			// returnResult only finishes this activity.
			activityName = intent.getStringExtra("ActivityName");

			resultView.setText(payResultText);
			merchantNameView.setText(merchantName);
			orderNoView.setText(payOrderNo);
			orderTimeView.setText(payOrderDate);
			amountView.setText(payOrderAmount);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super consumes the back key, so the default back
		// behaviour of finishing the activity never runs. Every other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}



}
