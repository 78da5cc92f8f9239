package com.welsalia.plugin.activity;

import com.welsalia.plugin.payment.Config;
import com.welsalia.plugin.payment.HttpsPoster;
import com.welsalia.plugin.payment.PaymentResponseParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class CodeRunnable implements Runnable
{
	private final WelsaliaPayActivity activity;

	CodeRunnable(WelsaliaPayActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			Map<String, String> params = new HashMap();
			params.put("service_type", "mobile_pay_getcode");
			params.put("interface_version", "V3.0");
			params.put("signature", activity.sign(WelsaliaPayActivity.getCodeSignStr(activity)));
			String url = Config.serverUrl;
			InputStream responseStream = HttpsPoster.postForm(url, params, "utf-8");
			if (responseStream != null)
			{
				activity.codeResponse = PaymentResponseParser.parseTokenResponse(responseStream);
				activity.handler.sendEmptyMessage(102);
			}
			else
			{
				activity.handler.sendEmptyMessage(103);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.handler.sendEmptyMessage(103);
		}
	}
}
