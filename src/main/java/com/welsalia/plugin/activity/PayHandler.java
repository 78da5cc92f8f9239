package com.welsalia.plugin.activity;

import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler
{
	private final WelsaliaPayActivity activity;

	PayHandler(WelsaliaPayActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1: 
			WelsaliaPayActivity.initSMSSdk(activity);
			break;
		case 0: 
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.showAlertDialog("数据获取失败，请稍后在试");
			break;
		case 1000: 
			WelsaliaPayActivity.onVerifyLoaded(activity);
			break;
		case 10001: 
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.showDialog("数据获取失败，请稍后在试");
			break;
		case 10002: 
			WelsaliaPayActivity.onChannelsLoaded(activity);
			break;
		case 10003: 
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.showDialog("数据获取失败，请稍后在试");
			break;
		case 100: 
			WelsaliaPayActivity.onPayPlusLoaded(activity);
			break;
		case 101: 
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.showDialog("数据获取失败，请稍后在试");
			break;
		case 102: 
			WelsaliaPayActivity.onCodeLoaded(activity);
			break;
		case 103: 
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.showDialog("数据获取失败，请稍后在试");
		}
	}
}
