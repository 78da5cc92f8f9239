package com.welsalia.plugin.activity;

import android.view.View;

final class BindMobileBackClickListener implements View.OnClickListener
{
	private final BindMobileActivity activity;

	BindMobileBackClickListener(BindMobileActivity activity)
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
