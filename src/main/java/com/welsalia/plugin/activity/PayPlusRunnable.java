package com.welsalia.plugin.activity;

import com.welsalia.plugin.payment.Config;
import com.welsalia.plugin.payment.HttpsPoster;
import com.welsalia.plugin.payment.PaymentResponseParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class PayPlusRunnable implements Runnable
{
	private final WelsaliaPayActivity activity;

	PayPlusRunnable(WelsaliaPayActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			Map<String, String> params = new HashMap();
			params.put("service_type", "mobile_pay_plus");
			params.put("interface_version", "V3.0");
			if (activity.hasBoundCards) {
				params.put("signature", activity.sign(WelsaliaPayActivity.getBoundPaySignStr(activity)));
			} else if ((!activity.hasBoundCards) && (activity.newCardType.equals("信用卡"))) {
				params.put("signature", activity.sign(WelsaliaPayActivity.getCreditPaySignStr(activity)));
			} else {
				params.put("signature", activity.sign(WelsaliaPayActivity.getDebitPaySignStr(activity)));
			}
			String url = Config.serverUrl;
			InputStream responseStream = HttpsPoster.postForm(url, params, "utf-8");
			if (responseStream != null)
			{
				activity.payPlusResponse = PaymentResponseParser.parseOrderQuery(responseStream);
				activity.handler.sendEmptyMessage(100);
			}
			else
			{
				activity.handler.sendEmptyMessage(101);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.handler.sendEmptyMessage(101);
		}
	}
}
