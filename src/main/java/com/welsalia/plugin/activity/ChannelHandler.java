package com.welsalia.plugin.activity;

import android.os.Handler;
import android.os.Message;

final class ChannelHandler extends Handler
{
	private final WelsaliaChannelActivity activity;

	ChannelHandler(WelsaliaChannelActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1: 
			WelsaliaChannelActivity.handleTradeResponse(activity);
			break;
		case 0: 
			activity.showAlertDialog("数据获取失败，请稍后再试");
			break;
		}
	}
}
