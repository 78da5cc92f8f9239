package com.welsalia.plugin.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds;

import java.util.regex.Pattern;

final class BindMobileSubmitTouchListener implements View.OnTouchListener
{
	private final BindMobileActivity activity;

	BindMobileSubmitTouchListener(BindMobileActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == 0)
		{
			activity.getResources();
			v.setBackgroundDrawable(DrawableUtils.loadDrawable(BindMobileActivity.class, ResourceIds.DrawableIds.buttonPressed));
		}
		else if (event.getAction() == 1)
		{
			activity.getResources();
			v.setBackgroundDrawable(DrawableUtils.loadDrawable(BindMobileActivity.class, ResourceIds.DrawableIds.buttonNormal));
			activity.mobileNumber = BindMobileActivity.trimInput(activity.mobileInput.getText().toString());
			if (!WelsaliaBaseActivity.isEmpty(activity.mobileNumber))
			{
				// mainland China mobile number prefixes
				String regex = "(13[0-9]|15[012356789]|18[012356789]|14[57])[0-9]{8}";
				String match = activity.mobileNumber;
				Pattern pattern = Pattern.compile(regex);
				boolean flag = pattern.matcher(match).matches();
				if (flag)
				{
					Intent intent = new Intent(activity, WelsaliaPayActivity.class);
					intent.putExtra("mobileNumber", activity.mobileNumber);
					intent.putExtra("xml", activity.xml);
					intent.putExtra("gateway_id", activity.gatewayId);
					intent.putExtra("orderkey", activity.orderKey);
					intent.putExtra("merchantname", activity.merchantName);
					intent.putExtra("ActivityName", activity.activityName);
					activity.startActivity(intent);
				}
				else
				{
					activity.showToast("手机号码格式不正确");
				}
			}
			else
			{
				activity.showToast("手机号码不能为空");
			}
		}
		return false;
	}
}
