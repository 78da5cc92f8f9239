/*
 * Asks the user for the mobile number tied to their bank card. onCreate builds a title bar, a
 * hint, an 11-character phone field and a "next" button, sets the content view, and registers with
 * ExitApplication. It then reads order extras from the launching intent and parses the "xml" extra
 * into payOrder with PaymentResponseParser. The back image uses BindMobileBackClickListener and
 * the button uses BindMobileSubmitTouchListener; both are given this activity, so they can read
 * its public and package fields, such as payOrder, mobileInput and gatewayId. If the xml extra is
 * missing or fails to parse, payOrder stays null and a toast is shown, but the screen stays open.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.model.OrderInfo;
import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.payment.PaymentResponseParser;
import com.welsalia.plugin.resource.ResourceIds.DrawableIds;
import com.welsalia.plugin.widget.CleanEditText;

import java.io.ByteArrayInputStream;

/**
 * 绑定手机界面
 */

public class BindMobileActivity extends WelsaliaBaseActivity {
	/**
	 * Set at the end of onCreate; it remains null when the xml extra is missing or parsing throws.
	 */
	public OrderInfo payOrder;// 存放订单参数的实体

	/**
	 * Package-visible so the listeners in this package can read the typed number.
	 */
	CleanEditText mobileInput;

	String mobileNumber;

	private Button nextButton;// 下一步按钮
	
	/**
	 * Raw merchant request text from the "xml" intent extra, parsed once in onCreate.
	 */
	String xml;
	/**
	 * These four strings come from the "gateway_id", "orderkey", "merchantname" and "ActivityName"
	 * extras; each is null if its extra is absent.
	 */
	public String gatewayId;
	public String orderKey;
	public String merchantName;
	public String activityName;
	
	/**
	 * Despite its name, this listener is attached to the back image in the title bar.
	 */
	private View.OnClickListener nextClickListener= new BindMobileBackClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		int margin = (int) (getResources().getDisplayMetrics().density * 30 + 0.5f);
		int width = (int) (getResources().getDisplayMetrics().density * 240 + 0.5f);
		int height = (int) (getResources().getDisplayMetrics().density * 120 + 0.5f);
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		rl.gravity = Gravity.CENTER;
		LinearLayout ll = new LinearLayout(this);

		ll.setLayoutParams(rl);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.parseColor("#f2f2f2"));

		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				BindMobileActivity.class, DrawableIds.titleBar));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density + 0.5f)));

		RelativeLayout.LayoutParams leftPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftPatten.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftPatten.addRule(RelativeLayout.CENTER_VERTICAL);
		leftPatten.leftMargin = 10;

		ImageView textType = new ImageView(this);
		textType.setScaleType(ImageView.ScaleType.CENTER);
		textType.setAdjustViewBounds(true);
		textType.setPadding(10, 10, 0, 10);
		textType.setId(200001);
		
		textType.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				BindMobileActivity.class, DrawableIds.backButton));
		
		textType.setOnClickListener(nextClickListener);

		RelativeLayout.LayoutParams textPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textPatten.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		TextView textName = new TextView(this);
		textName.setText("订单支付");
		textName.setTextSize(18);
		textName.setTextColor(Color.parseColor("#FFFFFF"));
		textName.setId(1000002);
		textName.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams leftPatten1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftPatten1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		leftPatten1.addRule(RelativeLayout.CENTER_VERTICAL);
		leftPatten1.rightMargin = 10;

		ImageView textType1 = new ImageView(this);
		textType1.setScaleType(ImageView.ScaleType.CENTER);
		textType1.setAdjustViewBounds(true);
		textType1.setPadding(10, 10, 0, 10);
		textType1.setId(100001);
		textType1.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				BindMobileActivity.class, DrawableIds.titleLogo));
		titleLayout.addView(textType, leftPatten);
		titleLayout.addView(textName, textPatten);
		titleLayout.addView(textType1, leftPatten1);

		ll.addView(titleLayout);
		
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(width,height);
		tabParams.topMargin = margin;
		tabParams.bottomMargin = margin;
		tabParams.leftMargin = margin;
		tabParams.rightMargin = margin;
		tabParams.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout hintLayout = new LinearLayout(this);
		hintLayout.setOrientation(LinearLayout.HORIZONTAL);
		hintLayout.setPadding(0, 10, 0, 10);

		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		hintParams.gravity = Gravity.CENTER;
		hintParams.setMargins(10, 10, 0, 10);

		TextView hintText = new TextView(this);
		hintText.setGravity(Gravity.CENTER);
		hintText.setTextSize(18);
		hintText.setTextColor(Color.parseColor("#ff50494a"));
		hintText.setText("输入银行卡绑定的手机号码");

		hintLayout.addView(hintText, hintParams);

		ll.addView(hintLayout);

		LinearLayout mylayout = new LinearLayout(this);
		mylayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams mylp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);

		ImageView phoneNumLine = new ImageView(this);
		phoneNumLine.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		mylayout.addView(phoneNumLine, mylp1);

		ll.addView(mylayout);

		LinearLayout phoneLayout = new LinearLayout(this);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

		LinearLayout.LayoutParams mobileparms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mobileparms.gravity = Gravity.CENTER;
		mobileparms.setMargins(10, 0, 10, 0);

		mobileInput = new CleanEditText(this);
		mobileInput.showType = false;
		mobileInput.showMobileType = false;
		mobileInput.setGravity(Gravity.CENTER);
		mobileInput.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mobileInput.setTextSize(18);
		mobileInput.setTextColor(Color.parseColor("#ff50494a"));
		mobileInput.setSingleLine();
		// Caps input at 11 characters and brings up the phone keypad; neither step checks that the
		// number is well formed.
		mobileInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);

		phoneLayout.addView(mobileInput, mobileparms);

		ll.addView(phoneLayout);

		LinearLayout myll2 = new LinearLayout(this);
		myll2.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams myip2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);

		ImageView nameLine = new ImageView(this);
		nameLine.setBackgroundColor(Color.parseColor("#ffc8c8cb"));

		myll2.addView(nameLine, myip2);
		ll.addView(myll2);

		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setPadding(0, 0, 0, 0);

		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (45 * getResources()
						.getDisplayMetrics().density + 0.5f));
		lp11.gravity = Gravity.CENTER;
		lp11.setMargins(10, 30, 10, 10);

		nextButton = new Button(this);
		getResources();
		// Loads the drawable through loadDrawable with only the class and id, unlike the
		// getDrawable calls above.
		nextButton.setBackgroundDrawable(DrawableUtils.loadDrawable(BindMobileActivity.class, DrawableIds.buttonBackground));
		nextButton.setTextColor(Color.parseColor("#FFFFFF"));
		nextButton.setTextSize(18);
		nextButton.setText("下一步");
		// A touch listener receives every touch event (down, up and so on), so the listener
		// decides on which event to submit.
		nextButton.setOnTouchListener(new BindMobileSubmitTouchListener(this));

		layout2.addView(nextButton, lp11);

		ll.addView(layout2);

		setContentView(ll);
		ExitApplication.getInstance().addActivity(this);
		
		// The extras are read after setContentView, so the screen is shown even when the order
		// data is bad.
		Intent intent = getIntent();// 通过调转获得支付的订单信息
		if(intent!=null){
			
			xml=intent.getStringExtra("xml");
			gatewayId=intent.getStringExtra("gateway_id");
			orderKey=intent.getStringExtra("orderkey");
			merchantName=intent.getStringExtra("merchantname");
			activityName=intent.getStringExtra("ActivityName");
			
		}
		
		// Without a request message no order can be parsed, so the user only sees a toast and
		// payOrder stays null.
		if (null == xml) {

			showToast("商家请求报文不能为空");

		} else {

			// getBytes uses the platform default charset, which is UTF-8 on Android.
			ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

			try {

				payOrder = PaymentResponseParser.parseNotifyRequest(is);// 接收商家传递过来的订单信息

			} catch (Exception e) {
				e.printStackTrace();

				showToast("商家请求报文格式有误");

			}

		}

	}

}
