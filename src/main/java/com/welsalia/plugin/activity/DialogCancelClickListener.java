package com.welsalia.plugin.activity;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener
{
	private final WelsaliaBaseActivity activity;

	DialogCancelClickListener(WelsaliaBaseActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.messageDialog.dismiss();
		activity.onExitConfirmed();
	}
}
