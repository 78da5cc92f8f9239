package com.welsalia.plugin.activity;

import android.view.View;

final class OrderMessageClickListener implements View.OnClickListener
{
	private final OrderMessageActivity activity;

	OrderMessageClickListener(OrderMessageActivity activity)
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
