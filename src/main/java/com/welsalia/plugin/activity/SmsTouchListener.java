package com.welsalia.plugin.activity;

import android.view.MotionEvent;
import android.view.View;

import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds;

final class SmsTouchListener implements View.OnTouchListener
{
	private final WelsaliaPayActivity activity;

	SmsTouchListener(WelsaliaPayActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		if (activity.agreeFlag == 1)
		{
			if (event.getAction() == 0)
			{
				activity.getResources();
				v.setBackgroundDrawable(DrawableUtils.loadDrawable(WelsaliaPayActivity.class, ResourceIds.DrawableIds.buttonPressed));
				activity.smsCode = WelsaliaPayActivity.trimInput(activity.smsCodeInput.getText().toString());
				
				if (activity.isNetworkAvailable())
				{
					if (!WelsaliaBaseActivity.isEmpty(activity.smsCode))
					{
						activity.progressDialog.show();
						WelsaliaPayActivity.submitSmsCode(activity);
					}
					else
					{
						activity.showDialog("请输入正确的短信验证码");
					}
				}
				else
				{
					activity.showDialog("无法连接网络,请检查网络配置");
				}
			}
			else if (event.getAction() == 1)
			{
				activity.getResources();
				v.setBackgroundDrawable(DrawableUtils.loadDrawable(WelsaliaPayActivity.class, ResourceIds.DrawableIds.buttonNormal));
			}
		}
		return false;
	}
}
