package com.welsalia.plugin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welsalia.plugin.model.BankCard;

final class BankCardSelectListener implements AdapterView.OnItemClickListener
{
	private final BankCardListActivity activity;

	BankCardSelectListener(BankCardListActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.selectedBank = ((BankCard) activity.bankNames.get(position));
		String cardType = null;

		if (activity.selectedBank != null)
		{
			String name_bank = activity.selectedBank.getBankName().toString();
			String bankType = activity.selectedBank.getCardType().toString();
			String bankcode = activity.selectedBank.getBankCode().toString();
			String channelid = activity.selectedBank.getChannelId().toString();

			if (bankType.equals("1"))
			{
				cardType = "信用卡";
			}
			else
			{
				cardType = "借记卡";
			}

			String nameType = name_bank + cardType;

			Intent intent = new Intent(activity, WelsaliaPayActivity.class);
			intent.putExtra("nameType", nameType);
			intent.putExtra("cardType", cardType);
			intent.putExtra("bankCode", bankcode);
			intent.putExtra("channelId", channelid);
			activity.setResult(1, intent);
			activity.finish();
		}
	}
}
