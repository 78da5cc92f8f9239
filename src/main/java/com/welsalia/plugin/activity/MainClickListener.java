package com.welsalia.plugin.activity;

import android.view.View;

final class MainClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	MainClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		MainActivity.startPayment(activity);
	}
}
