package com.welsalia.plugin.activity;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener
{
	private final WelsaliaBaseActivity activity;

	DialogDismissClickListener(WelsaliaBaseActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.messageDialog.dismiss();
	}
}
