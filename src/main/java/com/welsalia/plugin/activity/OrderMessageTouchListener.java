package com.welsalia.plugin.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds;

final class OrderMessageTouchListener implements View.OnTouchListener
{
	private final OrderMessageActivity activity;

	OrderMessageTouchListener(OrderMessageActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == 0)
		{
			activity.getResources();
			v.setBackgroundDrawable(DrawableUtils.loadDrawable(OrderMessageActivity.class, ResourceIds.DrawableIds.buttonPressed));
		}
		else if (event.getAction() == 1)
		{
			activity.getResources();
			v.setBackgroundDrawable(DrawableUtils.loadDrawable(OrderMessageActivity.class, ResourceIds.DrawableIds.buttonNormal));
			// 立即支付：绑定手机
			Intent intent = new Intent(activity, BindMobileActivity.class);
			intent.putExtra("xml", activity.xml);
			intent.putExtra("gateway_id", activity.gatewayId);
			intent.putExtra("orderkey", activity.orderKey);
			intent.putExtra("merchantname", activity.merchantName);
			intent.putExtra("ActivityName", OrderMessageActivity.activityName);
			activity.startActivity(intent);
		}
		return false;
	}
}
