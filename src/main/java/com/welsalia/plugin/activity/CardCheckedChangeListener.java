package com.welsalia.plugin.activity;

import android.widget.CompoundButton;

import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds;

final class CardCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	private final WelsaliaPayActivity activity;

	CardCheckedChangeListener(WelsaliaPayActivity activity)
	{
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!isChecked)
		{
			activity.agreeFlag = 0;
			activity.confirmButton.setBackgroundDrawable(DrawableUtils.loadDrawable(activity.getResources(), WelsaliaPayActivity.class, ResourceIds.DrawableIds.buttonDisabled));
		}
		else
		{
			activity.agreeFlag = 1;
			activity.getResources();
			activity.confirmButton.setBackgroundDrawable(DrawableUtils.loadDrawable(WelsaliaPayActivity.class, ResourceIds.DrawableIds.buttonPressed));
		}
	}
}
