package com.welsalia.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.unionpay.uppay.PayActivity;
import com.zalbetra.app.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.security.KeyPairGenerator;
import java.util.Base64;

/** The rules the jobs rest on: the order checks, the gateway's checks, replies that don't verify, the UnionPay channel. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(instrumentedPackages = "com.welsalia.plugin", shadows = { PayHost.ShadowWelsaliaBaseActivity.class, PayHost.ShadowExitApplication.class })
public class PayRulesTest {

	@Before
	public void setUp() {
		PayHost.start();
	}

	private WelsaliaChannelActivity channel(String xml) {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		return Robolectric.buildActivity(WelsaliaChannelActivity.class, PayHost.payIntent(host, xml)).setup().get();
	}

	@Test
	public void orderCheckedBeforeSending() {
		channel(PayHost.order(PayHost.MERCHANT, PayHost.MERCHANT_KEY, "B2001", "0"));
		assertTrue(PayHost.dialogText().contains("订单金额必须大于0"));
		channel(PayHost.order(PayHost.MERCHANT, PayHost.MERCHANT_KEY, "B-2002", "1.00"));
		assertTrue(PayHost.dialogText().contains("商户订单号格式错误"));
		channel("<welsalia><merchant_code>");
		assertTrue(PayHost.dialogText().contains("商家请求报文格式有误"));
		assertNull(PayHost.gateway.order(PayHost.MERCHANT, "B2001"));
	}

	@Test
	public void gatewayRefusesWrongMerchantSign() {
		WelsaliaChannelActivity channel = channel(PayHost.order(PayHost.MERCHANT, "wrong-key", "B2003", "1.00"));
		assertTrue(Host.waitFor(() -> PayHost.dialogText().contains("签名验证失败")));
		assertNull(shadowOf(channel).getNextStartedActivity());
		assertNull(PayHost.gateway.order(PayHost.MERCHANT, "B2003"));
	}

	@Test
	public void replyWithBadSignatureShownIllegal() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		PayHost.rsaKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
		WelsaliaChannelActivity channel = channel(PayHost.order(PayHost.MERCHANT, PayHost.MERCHANT_KEY, "B2004", "1.00"));
		assertTrue(Host.waitFor(() -> PayHost.dialogText().contains("数据非法")));
		assertNull(shadowOf(channel).getNextStartedActivity());
	}

	@Test
	public void wrongSmsCodeRefusedAndPaidOnlyWhenTestSaysSo() {
		WelsaliaPayActivity pay = PayHost.payScreen("B2005", "13912345678");
		pay.codeButton.performClick();
		assertTrue(Host.waitFor(() -> PayHost.gateway.smsCode("13912345678") != null));
		String code = PayHost.gateway.smsCode("13912345678");
		pay.smsCodeInput.setText(code.equals("000000") ? "111111" : "000000");
		PayHost.touch(pay.confirmButton, MotionEvent.ACTION_DOWN);
		assertTrue(Host.waitFor(() -> PayHost.dialogText().contains("短信验证码错误")));
		assertNull(shadowOf(pay).getNextStartedActivity());

		PayHost.gateway.answer("T");
		pay.smsCodeInput.setText(code);
		PayHost.touch(pay.confirmButton, MotionEvent.ACTION_DOWN);
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, PayHost.next(pay)).setup().get();
		assertTrue(PayHost.texts(result.getWindow().getDecorView()).contains("支付成功"));
		assertEquals("PAID", PayHost.gateway.order(PayHost.MERCHANT, "B2005").get("status"));
		PayHost.touch(PayHost.find(result, "返回商戶"), MotionEvent.ACTION_UP);
		assertTrue(PayHost.next(result).getStringExtra("xml").contains("<trade_status>SUCCESS</trade_status>"));
	}

	@Test
	public void newCardCheckedVerifiedAndBound() {
		WelsaliaPayActivity pay = PayHost.payScreen("B2007", "13700002222");
		pay.codeButton.performClick();
		assertTrue(PayHost.dialogText().contains("请选择银行"));
		PayHost.find(pay, "更换").performClick();
		Intent listIntent = PayHost.next(pay);
		BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class, listIntent).setup().get();
		list.listView.performItemClick(null, 2, 2);
		shadowOf(pay).receiveResult(listIntent, 1, shadowOf(list).getResultIntent());
		pay.cardNumberInput.setText("6225880112345674");
		assertEquals("6225 8801 1234 5674", pay.cardNumberInput.getText().toString());
		pay.codeButton.performClick();
		assertTrue(PayHost.dialogText().contains("请输入正确的有效期"));
		pay.expiryInput.setText("0930");
		pay.cvvInput.setText("123");
		pay.holderNameInput.setText("张三");
		pay.idNumberInput.setText("11010119900307123X");
		pay.codeButton.performClick();
		assertTrue(Host.waitFor(() -> pay.alreadySigned));
		pay.smsCodeInput.setText(PayHost.gateway.smsCode("13700002222"));
		PayHost.touch(pay.confirmButton, MotionEvent.ACTION_DOWN);
		assertEquals("F", PayHost.next(pay).getStringExtra("payIsSuccess"));
		// the card is bound to the mobile now: the next order shows it
		WelsaliaPayActivity again = PayHost.payScreen("B2008", "13700002222");
		assertEquals("招商银行信用卡", again.bankNameText.getText().toString());
		assertEquals("6225****5674", again.cardNumberText.getText().toString());
	}

	@Test
	public void unionPayChannelAnswersUnpaid() {
		PayHost.next(channel(PayHost.order(PayHost.MERCHANT, PayHost.MERCHANT_KEY, "B2006", "3.00"))); // the same number at another merchant: its order screen
		WelsaliaChannelActivity channel = channel(PayHost.order("1118004518", "zalbetra-demo-key-4518", "B2006", "3.00"));
		Intent upPay = PayHost.next(channel);
		assertEquals(PayActivity.class.getName(), upPay.getComponent().getClassName());
		assertEquals(PayHost.gateway.order("1118004518", "B2006").get("tn"), upPay.getStringExtra("tn"));
		PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, upPay).setup().get();
		shadowOf(channel).receiveResult(upPay, Activity.RESULT_OK, shadowOf(unionPay).getResultIntent());
		Intent back = PayHost.next(channel);
		assertEquals(PayHost.HOST_ACTIVITY, back.getComponent().getClassName());
		assertTrue(back.getStringExtra("xml").contains("<trade_status>FAILED</trade_status>"));
		channel(PayHost.order("1118004518", "zalbetra-demo-key-4518", "B2006", "3.00"));
		assertTrue(Host.waitFor(() -> PayHost.dialogText().contains("商户订单号重复")));
	}
}
