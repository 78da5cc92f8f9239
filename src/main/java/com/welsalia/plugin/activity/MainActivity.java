package com.welsalia.plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 插件示例商户页：带着宿主给的订单报文（extra "xml"）发起支付，支付结束后回到本页显示结果报文
 */
public class MainActivity extends WelsaliaBaseActivity {

	String orderXml;

	static void startPayment(MainActivity activity) {
		Intent intent = new Intent(activity, WelsaliaChannelActivity.class);
		intent.putExtra("xml", activity.orderXml);
		intent.putExtra("ActivityName", MainActivity.class.getName());
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView resultView = new TextView(this);
		Button payButton = new Button(this);
		payButton.setText("支付");
		payButton.setOnClickListener(new MainClickListener(this));
		layout.addView(resultView);
		layout.addView(payButton);
		setContentView(layout);

		String xml = getIntent().getStringExtra("xml");
		if (xml != null && xml.contains("<trade_status>")) {
			// 支付插件返回的结果
			resultView.setText(xml);
		} else {
			orderXml = xml;
		}
	}
}
