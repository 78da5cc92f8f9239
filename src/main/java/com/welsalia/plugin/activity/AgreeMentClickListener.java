/*
 * Closes the owning agreement activity when the clicked view has id 200001; a click on a view with
 * any other id does nothing.
 */
package com.welsalia.plugin.activity;

import android.view.View;

final class AgreeMentClickListener implements View.OnClickListener { 

	final AgreeMentActivity activity;
	AgreeMentClickListener(AgreeMentActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(final View v) {
		switch (v.getId()) { 
		case 200001:
			activity.finish();
			break;

		}
	}

}
