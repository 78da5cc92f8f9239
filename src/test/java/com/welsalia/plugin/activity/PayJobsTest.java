package com.welsalia.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalbetra.app.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The plug-in's jobs from WelsaliaChannelActivity started as a host starts it, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(instrumentedPackages = "com.welsalia.plugin", shadows = { PayHost.ShadowWelsaliaBaseActivity.class, PayHost.ShadowExitApplication.class })
public class PayJobsTest {

	@Before
	public void setUp() {
		PayHost.start();
	}

	@Test
	public void channelFromGatewayOpensOrder() {
		Intent order = PayHost.orderIntent("A1001");
		assertEquals(OrderMessageActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("眼科培训商城", order.getStringExtra("merchantname"));
		assertEquals("2", order.getStringExtra("gateway_id"));
		assertEquals(PayHost.HOST_ACTIVITY, order.getStringExtra("ActivityName"));
		assertEquals("UNPAY", PayHost.gateway.order(PayHost.MERCHANT, "A1001").get("status"));
		assertEquals(PayHost.gateway.order(PayHost.MERCHANT, "A1001").get("orderkey"), order.getStringExtra("orderkey"));
	}

	@Test
	public void orderShown() {
		OrderMessageActivity order = Robolectric.buildActivity(OrderMessageActivity.class, PayHost.orderIntent("A1002")).setup().get();
		String shown = PayHost.texts(order.getWindow().getDecorView());
		assertTrue(shown, shown.contains("商家名称：|眼科培训商城|商家单号：|A1002|下单时间：|2026-12-10 08:30:00|订单金额：|12.50|立即支付"));
	}

	@Test
	public void bindMobileShowsItsCards() {
		OrderMessageActivity order = Robolectric.buildActivity(OrderMessageActivity.class, PayHost.orderIntent("A1003")).setup().get();
		PayHost.touch(PayHost.find(order, "立即支付"), MotionEvent.ACTION_UP);
		BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, PayHost.next(order)).setup().get();
		bind.mobileInput.setText("12345678901");
		PayHost.touch(PayHost.find(bind, "下一步"), MotionEvent.ACTION_UP);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bind).getNextStartedActivity());

		bind.mobileInput.setText("13912345678");
		PayHost.touch(PayHost.find(bind, "下一步"), MotionEvent.ACTION_UP);
		Intent payIntent = PayHost.next(bind);
		assertEquals("13912345678", payIntent.getStringExtra("mobileNumber"));
		WelsaliaPayActivity pay = Robolectric.buildActivity(WelsaliaPayActivity.class, payIntent).setup().get();
		assertTrue(Host.waitFor(() -> pay.hasBoundCards));
		assertEquals("中国建设银行借记卡", pay.bankNameText.getText().toString());
		assertEquals("6217****5670", pay.cardNumberText.getText().toString());
		assertEquals("13912345678", PayHost.gateway.order(PayHost.MERCHANT, "A1003").get("mobile"));
	}

	@Test
	public void chooseBankCard() {
		WelsaliaPayActivity pay = PayHost.payScreen("A1004", "13700001111");
		assertEquals("请选择银行", pay.bankNameText.getText().toString());
		PayHost.find(pay, "更换").performClick();
		Intent listIntent = PayHost.next(pay);
		BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class, listIntent).setup().get();
		ListView banks = list.listView;
		assertEquals(3, banks.getAdapter().getCount());
		assertTrue(PayHost.texts(list.getWindow().getDecorView()).contains("中国工商银行|中国建设银行|招商银行"));
		banks.performItemClick(banks.getAdapter().getView(2, null, banks), 2, 2);
		assertEquals(1, shadowOf(list).getResultCode());
		Intent chosen = shadowOf(list).getResultIntent();
		shadowOf(pay).receiveResult(listIntent, 1, chosen);
		assertEquals("招商银行信用卡", pay.bankNameText.getText().toString());
		assertTrue(pay.expiryLayout.isShown() && pay.cvvLayout.isShown());
	}

	@Test
	public void agreement() {
		WelsaliaPayActivity pay = PayHost.payScreen("A1005", "13912345678");
		PayHost.find(pay, "同意《支付协议》").performClick();
		AgreeMentActivity agreement = Robolectric.buildActivity(AgreeMentActivity.class, PayHost.next(pay)).setup().get();
		assertNotNull(PayHost.find(agreement, "支付协议"));
		WebView web = (WebView) ((android.view.ViewGroup) PayHost.find(agreement, "支付协议").getParent().getParent()).getChildAt(1);
		assertEquals("http://pay.example/express_agreement.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void payEndsUnpaidAndReturnsToHost() {
		WelsaliaPayActivity pay = PayHost.payScreen("A1006", "13912345678");
		pay.codeButton.performClick();
		assertTrue(Host.waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		pay.smsCodeInput.setText(PayHost.gateway.smsCode("13912345678"));
		PayHost.touch(pay.confirmButton, MotionEvent.ACTION_DOWN);
		Intent resultIntent = PayHost.next(pay);
		assertEquals("F", resultIntent.getStringExtra("payIsSuccess"));

		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, resultIntent).setup().get();
		String shown = PayHost.texts(result.getWindow().getDecorView());
		assertTrue(shown, shown.contains("支付失败|商家名称：|眼科培训商城|商家单号：|A1006|下单时间：|2026-12-10 08:30:00|订单金额：|12.50"));
		PayHost.touch(PayHost.find(result, "返回商戶"), MotionEvent.ACTION_UP);
		Intent back = PayHost.next(result);
		assertEquals(PayHost.HOST_ACTIVITY, back.getComponent().getClassName());
		assertTrue(back.getStringExtra("xml").contains("<trade_status>UNPAY</trade_status>"));
		assertTrue(result.isFinishing());
		assertEquals("UNPAY", PayHost.gateway.order(PayHost.MERCHANT, "A1006").get("status"));
	}
}
