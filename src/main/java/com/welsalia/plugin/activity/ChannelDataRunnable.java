package com.welsalia.plugin.activity;

import com.welsalia.plugin.payment.Config;
import com.welsalia.plugin.payment.HttpsPoster;
import com.welsalia.plugin.payment.PaymentResponseParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class ChannelDataRunnable implements Runnable
{
	private final WelsaliaChannelActivity activity;

	ChannelDataRunnable(WelsaliaChannelActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			Map<String, String> params = new HashMap();
			params.put("service_type", Config.channelServiceType);
			params.put("signature", activity.sign(WelsaliaChannelActivity.getSignStr(activity)));
			params.put("notify_url", activity.orderInfo.getNotifyUrl());
			params.put("order_no", activity.orderInfo.getOrderNo());
			params.put("order_time", activity.orderInfo.getOrderTime());
			params.put("product_name", activity.orderInfo.getProductName());
			// optional fields are only sent when they hold a real value
			String redoFlag = activity.orderInfo.getRedoFlag();
			boolean flag = (redoFlag == null) || (redoFlag.length() == 0) || (redoFlag.equals("null"));
			if (!flag) {
				params.put("redo_flag", redoFlag);
			}
			String productCode = activity.orderInfo.getProductCode();
			flag = (productCode == null) || (productCode.length() == 0) || (productCode.equals("null"));
			if (!flag) {
				params.put("product_code", productCode);
			}
			String productNum = activity.orderInfo.getProductNum();
			flag = (productNum == null) || (productNum.length() == 0) || (productNum.equals("null"));
			if (!flag) {
				params.put("product_num", productNum);
			}
			String productDesc = activity.orderInfo.getProductDesc();
			flag = (productDesc == null) || (productDesc.length() == 0) || (productDesc.equals("null"));
			if (!flag) {
				params.put("product_desc", productDesc);
			}
			String exPar = activity.orderInfo.getExtraReturnParam();
			flag = (exPar == null) || (exPar.length() == 0) || (exPar.equals("null"));
			if (!flag) {
				params.put("extra_return_param", exPar);
			}
			String extendParam = activity.orderInfo.getExtendParam();
			flag = (extendParam == null) || (extendParam.length() == 0) || (extendParam.equals("null"));
			if (!flag) {
				params.put("extend_param", extendParam);
			}
			String url = Config.serverUrl;
			InputStream responseStream = HttpsPoster.postForm(url, params, "utf-8");
			if (responseStream != null)
			{
				activity.paymentResponse = PaymentResponseParser.parseTradeResponse(responseStream);
				activity.handler.sendEmptyMessage(1);
			}
			else
			{
				activity.handler.sendEmptyMessage(0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}
	}
}
