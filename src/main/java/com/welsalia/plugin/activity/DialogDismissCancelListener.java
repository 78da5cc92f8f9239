package com.welsalia.plugin.activity;

import android.content.DialogInterface;

final class DialogDismissCancelListener implements DialogInterface.OnCancelListener
{
	private final WelsaliaBaseActivity activity;

	DialogDismissCancelListener(WelsaliaBaseActivity activity)
	{
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
