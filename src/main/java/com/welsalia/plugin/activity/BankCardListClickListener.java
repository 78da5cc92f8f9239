/*
 * Switches the bank card list activity between its credit and savings tabs, or closes it,
 * depending on the clicked view's id. For id 100002 it stores "1" under "isCardSwitch" in the
 * "bankList" preferences, shows the list and highlights the credit tab. For id 100003 it hides the
 * list and highlights the savings tab. For id 200001 it finishes the activity. It reads and writes
 * the activity's views directly, so it must only be used after the activity has created them.
 */
package com.welsalia.plugin.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.View;

final class BankCardListClickListener implements View.OnClickListener { 

	final BankCardListActivity activity;
	BankCardListClickListener(BankCardListActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case 100002:	
			SharedPreferences prefs = activity.getSharedPreferences("bankList", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString("isCardSwitch", "1");
			// commit writes synchronously, so the flag is already stored when the tab colors
			// change below.
			editor.commit();
			activity.listView.setVisibility(View.VISIBLE);
			activity.creditTab.setTextColor(Color.parseColor("#4EC7F3"));
			activity.creditIndicator.setVisibility(View.VISIBLE);
			activity.savingsTab.setTextColor(Color.parseColor("#ff50494a"));
			activity.savingsIndicator.setVisibility(View.INVISIBLE);
			break;
		case 100003:
			prefs = activity.getSharedPreferences("bankList", Context.MODE_WORLD_READABLE);
			prefs.getString("isCardSwitch", "");
			// GONE rather than INVISIBLE, so the hidden list also gives up its layout space.
			activity.listView.setVisibility(View.GONE);
			activity.creditTab.setTextColor(Color.parseColor("#ff50494a"));
			activity.creditIndicator.setVisibility(View.INVISIBLE);
			activity.savingsTab.setTextColor(Color.parseColor("#4EC7F3"));
			activity.savingsIndicator.setVisibility(View.VISIBLE);
			break;
		// 关闭当前界面
		case 200001	:
			activity.finish();
			break;
		}
	}

}
