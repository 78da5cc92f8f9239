package com.welsalia.plugin.activity;

import android.view.View;

final class PayResultClickListener implements View.OnClickListener
{
	private final PayResultActivity activity;

	PayResultClickListener(PayResultActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		switch (v.getId()) {
		case 200001: 
			activity.finish();
			break;
		}
	}
}
