/*
 * Builds the order information screen entirely in code and fills it from the launching Intent.
 * onCreate lays out a title bar, four label/value rows (merchant name, order number, order time,
 * amount), a divider and a pay button, and calls setContentView. Only after that does it read the
 * extras. The "xml" extra is parsed by PaymentResponseParser into an OrderInfo that fills the
 * value rows. "token" is written to the shared Config.token and "ActivityName" to the static
 * activityName. The back icon's clicks go to OrderMessageClickListener and the pay button's
 * touches go to OrderMessageTouchListener; each is built with this activity.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.model.OrderInfo;
import com.welsalia.plugin.payment.Config;
import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.payment.PaymentResponseParser;

import java.io.ByteArrayInputStream;

/**
 * 类描述：订单信息界面
 */
public class OrderMessageActivity extends WelsaliaBaseActivity {

	/**
	 * These four value views start empty and are filled only after the order XML parses
	 * successfully.
	 */
	private TextView orderAmountView;
	private TextView orderNoView;
	private TextView orderTimeView;
	private TextView merchantNameView;
	/**
	 * Built during field initialization, so it already exists when onCreate attaches it to the
	 * back icon.
	 */
	private View.OnClickListener clickListener = new OrderMessageClickListener(this);

	// 订单信息
	public  static String activityName;
	/**
	 * Set only when parsing succeeds. It stays null when the xml extra is missing or parsing
	 * throws, and in the throwing case onCreate returns before it is read.
	 */
	public OrderInfo orderInfo;
	private String orderAmount;
	private String orderNo;
	private String orderTime;
	/**
	 * Raw order XML from the "xml" extra. When the Intent lacks it this is null, and onCreate then
	 * shows an error toast instead of parsing.
	 */
	String xml;
	String gatewayId;
	String orderKey;
	String merchantName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int padding, width, height;
		// Converts dp to pixels, rounding to the nearest integer by adding 0.5 before the cast
		// truncates. At density 1.5, 30dp gives 45.5, which becomes 45 px; 240dp gives 360 and
		// 120dp gives 180.
		padding = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
		width = (int) (240 * getResources().getDisplayMetrics().density + 0.5f);
		height = (int) (120 * getResources().getDisplayMetrics().density + 0.5f);
		// 初始化布局
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params0.gravity = Gravity.CENTER;
		LinearLayout main_layout = new LinearLayout(this);
		main_layout.setLayoutParams(params0);
		main_layout.setOrientation(LinearLayout.VERTICAL);
		main_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));

		RelativeLayout titleBar_layout = new RelativeLayout(this);

		// 设置标题背景
		titleBar_layout.setBackgroundDrawable(DrawableUtils.getDrawable(
				getResources(),OrderMessageActivity.class,ResourceIds.DrawableIds.titleBackground));
		// 设置标题布局
		titleBar_layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (40 * getResources()
						.getDisplayMetrics().density + 0.5f)));

		// 左侧返回按钮
		RelativeLayout.LayoutParams params_leftView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The back icon is pinned to the left edge and centred vertically. Its margin and padding
		// are raw pixels, while the bar height above is in dp.
		params_leftView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_leftView.addRule(RelativeLayout.CENTER_VERTICAL);
		params_leftView.leftMargin = 10;

		ImageView backImageView = new ImageView(this);
		backImageView.setScaleType(ScaleType.CENTER);
		backImageView.setAdjustViewBounds(true);
		backImageView.setPadding(10, 10, 0, 10);
		// The click listener attached below receives this view, so this id is the value that
		// listener can dispatch on.
		backImageView.setId(200001);
		// 左侧返回按钮图片
		backImageView.setBackgroundDrawable(DrawableUtils.getDrawable(
				getResources(),OrderMessageActivity.class,ResourceIds.DrawableIds.backIcon));
		backImageView.setOnClickListener(clickListener);

		// 中间标题文字
		RelativeLayout.LayoutParams params_center = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_center.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView titleTextView = new TextView(this);
		titleTextView.setText("订单信息");
		titleTextView.setTextSize(18);
		titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
		titleTextView.setId(1000002);
		titleTextView.setGravity(Gravity.CENTER);

		// 右侧按钮布局
		RelativeLayout.LayoutParams params_rightView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The close icon mirrors the back icon on the right edge.
		params_rightView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_rightView.addRule(RelativeLayout.CENTER_VERTICAL);
		params_rightView.rightMargin = 10;

		// 右侧按钮
		ImageView closeImageView = new ImageView(this);
		closeImageView.setScaleType(ScaleType.CENTER);
		closeImageView.setAdjustViewBounds(true);
		closeImageView.setPadding(10, 10, 0, 10);
		closeImageView.setId(100001);
		closeImageView.setBackgroundDrawable(DrawableUtils.getDrawable(
				getResources(),OrderMessageActivity.class,ResourceIds.DrawableIds.closeIcon));

		// Back icon, title and close icon are added with their RelativeLayout rules. The bar then
		// becomes the first child of the vertical main layout.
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

		// Each info row uses the same pattern: a white horizontal row holding a gray label and a
		// value view. The value view starts as "" and is filled at the end of onCreate.
		LinearLayout subMerchantName1 = new LinearLayout(this);
		subMerchantName1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		subMerchantName1.setOrientation(LinearLayout.HORIZONTAL);
		subMerchantName1.setPadding(0, 10, 0, 0);

		LinearLayout.LayoutParams merchantNameAreaParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		merchantNameAreaParam.gravity = Gravity.LEFT;
		// Margins are in pixels: 10 on the left and top, 0 on the right and bottom.
		merchantNameAreaParam.setMargins(10, 10, 0, 0);

		TextView prompttitle = new TextView(this);
		prompttitle.setGravity(Gravity.LEFT);
		prompttitle.setTextSize(18);
		prompttitle.setText("商家名称：");
		prompttitle.setTextColor(Color.parseColor("#ff50494a"));

		merchantNameView = new TextView(this);
		merchantNameView.setGravity(Gravity.LEFT);
		merchantNameView.setTextSize(18);
		merchantNameView.setText("");
		merchantNameView.setTextColor(Color.parseColor("#ff50494a"));

		subMerchantName1.addView(prompttitle, merchantNameAreaParam);
		subMerchantName1.addView(merchantNameView, merchantNameAreaParam);
		main_layout.addView(subMerchantName1);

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
		orderNoView.setText("");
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
		orderTimeView.setText("");
		orderTimeView.setTextColor(Color.parseColor("#ff50494a"));

		subMerchantTime.addView(prompttitle3, merchantTimeParam);

		subMerchantTime.addView(orderTimeView, merchantTimeParam);
		main_layout.addView(subMerchantTime);

		LinearLayout subOrderAmount = new LinearLayout(this);
		subOrderAmount.setBackgroundColor(Color.parseColor("#FFFFFF"));
		subOrderAmount.setOrientation(LinearLayout.HORIZONTAL);
		subOrderAmount.setPadding(0, 10, 0, 0);

		LinearLayout.LayoutParams orderAmountParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orderAmountParam.gravity = Gravity.LEFT;
		orderAmountParam.setMargins(10, 10, 0, 0);

		TextView orderAmountText = new TextView(this);
		orderAmountText.setGravity(Gravity.LEFT);
		orderAmountText.setTextSize(18);
		orderAmountText.setTextColor(Color.parseColor("#ff50494a"));
		orderAmountText.setText("订单金额：");

		// Unlike the other value views, this one gets no explicit gravity and carries id 100002.
		orderAmountView = new TextView(this);
		orderAmountView.setTextSize(18);
		orderAmountView.setText("");
		orderAmountView.setId(100002);
		orderAmountView.setTextColor(Color.parseColor("#ff50494a"));

		subOrderAmount.addView(orderAmountText, orderAmountParam);
		subOrderAmount.addView(orderAmountView, orderAmountParam);
		main_layout.addView(subOrderAmount);

		LinearLayout splitLine = new LinearLayout(this);
		splitLine.setOrientation(LinearLayout.HORIZONTAL);

		// A full-width row only 1 pixel high serves as the divider below the amount row.
		LinearLayout.LayoutParams splitLineParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);

		ImageView separationView = new ImageView(this);
		separationView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		splitLine.addView(separationView, splitLineParam);
		main_layout.addView(splitLine);
		LinearLayout instantPayment = new LinearLayout(this);
		instantPayment.setOrientation(LinearLayout.HORIZONTAL);
		instantPayment.setPadding(0, 0, 0, 0);

		// 立即支付
		LinearLayout.LayoutParams straightWayParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int)(45 * getResources()
						.getDisplayMetrics().density + 0.5f));
		straightWayParam.gravity = Gravity.CENTER;
		straightWayParam.setMargins(10, 30, 10, 10);
		Button instantPaymentButton = new Button(this);
        getResources();
		//动态读drawable
		instantPaymentButton.setBackgroundDrawable(DrawableUtils.getButtonDrawable(OrderMessageActivity.class,ResourceIds.DrawableIds.buttonBackground));

		instantPaymentButton.setTextColor(Color.parseColor("#FFFFFF"));
		instantPaymentButton.setTextSize(18);
		instantPaymentButton.setText("立即支付");
		// The pay button has only a touch listener and no click listener, so its whole reaction
		// comes from OrderMessageTouchListener.
		instantPaymentButton.setOnTouchListener(new OrderMessageTouchListener(this));

		instantPayment.addView(instantPaymentButton, straightWayParam);
		main_layout.addView(instantPayment);

		// The content view is set before the Intent is read. The value views therefore exist when
		// they are filled below, and they stay blank if no order data arrives.
		this.setContentView(main_layout);
		
		Intent intent = this.getIntent();
		// Each extra is null when absent. Config.token is overwritten even with null. activityName
		// is static, so its value outlives this instance.
		if (intent != null) {
			xml = intent.getStringExtra("xml");
			gatewayId = intent.getStringExtra("gateway_id");
			orderKey = intent.getStringExtra("orderkey");
			merchantName = intent.getStringExtra("merchantname");
			Config.token = intent.getStringExtra("token");
			activityName = intent.getStringExtra("ActivityName");

		}
		// A missing xml extra only triggers a toast. The blank screen still shows, and the
		// activity is still registered with ExitApplication at the end.
		if (xml == null) {
			showToast("商家请求报文不能为空");
		} else {
			// 订单信息的加载
			ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
			try {
				orderInfo = PaymentResponseParser
						.parseNotifyRequest(bais);
			} catch (Exception e1) {

				// On a parse failure the activity is registered with ExitApplication before the
				// early return, just as the normal path does at the end. The value views stay
				// empty.
				e1.printStackTrace();
				showToast("商家请求报文格式有误");
				ExitApplication.getInstance().addActivity(this);
				return;
			}
			// 订单信息加载
			if (orderInfo != null) {
				orderAmount = orderInfo.getOrderAmount();
				orderAmountView.setText(orderAmount);
				orderNo = orderInfo.getOrderNo();
				orderNoView.setText(orderNo);
				orderTime = orderInfo.getOrderTime();
				orderTimeView.setText(orderTime);
				merchantNameView.setText(merchantName);
			}

		}
		// Each path out of onCreate registers this activity with ExitApplication exactly once: the
		// missing-xml path, the successful path, and the parse-failure path above.
		ExitApplication.getInstance().addActivity(this);	

	}

}
