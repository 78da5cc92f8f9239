package com.welsalia.plugin.activity;

import com.welsalia.plugin.payment.Config;
import com.welsalia.plugin.payment.HttpsPoster;
import com.welsalia.plugin.payment.PaymentResponseParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class VerifyRunnable implements Runnable
{
	private final WelsaliaPayActivity activity;

	VerifyRunnable(WelsaliaPayActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			Map<String, String> params = new HashMap();
			params.put("service_type", "mobile_pay_verify");
			params.put("interface_version", "V3.0");
			if (activity.hasBoundCards) {
				params.put("signature", activity.sign(WelsaliaPayActivity.getBoundVerifySignStr(activity)));
			} else {
				params.put("signature", activity.sign(WelsaliaPayActivity.getVerifySignStr(activity)));
			}
			String url = Config.serverUrl;
			InputStream responseStream = HttpsPoster.postForm(url, params, "utf-8");
			if (responseStream != null)
			{
				activity.verifyResponse = PaymentResponseParser.parseOrderInfo(responseStream);
				activity.handler.sendEmptyMessage(1000);
			}
			else
			{
				activity.handler.sendEmptyMessage(10001);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.handler.sendEmptyMessage(10001);
		}
	}
}
