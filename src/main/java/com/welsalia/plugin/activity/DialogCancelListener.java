package com.welsalia.plugin.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	private final WelsaliaBaseActivity activity;

	DialogCancelListener(WelsaliaBaseActivity activity)
	{
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		activity.onExitConfirmed();
	}
}
