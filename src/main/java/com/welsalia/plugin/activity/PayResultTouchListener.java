package com.welsalia.plugin.activity;

import android.view.MotionEvent;
import android.view.View;

import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds;

final class PayResultTouchListener implements View.OnTouchListener
{
	private final PayResultActivity activity;

	PayResultTouchListener(PayResultActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == 0)
		{
			activity.getResources();
			v.setBackgroundDrawable(DrawableUtils.loadDrawable(PayResultActivity.class, ResourceIds.DrawableIds.buttonPressed));
		}
		else if (event.getAction() == 1)
		{
			activity.getResources();
			v.setBackgroundDrawable(DrawableUtils.loadDrawable(PayResultActivity.class, ResourceIds.DrawableIds.buttonNormal));
			// 返回商户：支付成功SUCCESS，否则未支付UNPAY
			if ("支付成功".equals(activity.payResultText)) {
				activity.returnResult("SUCCESS");
			} else {
				activity.returnResult("UNPAY");
			}
		}
		return false;
	}
}
