package com.welsalia.plugin.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welsalia.plugin.model.BankCard2;

final class CardItemClickListener implements AdapterView.OnItemClickListener
{
	private final WelsaliaPayActivity activity;

	CardItemClickListener(WelsaliaPayActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.cardSelected = true;
		if ((activity.cardList != null) && (!activity.cardList.isEmpty()))
		{
			activity.selectedCard = ((BankCard2) activity.cardList.get(position));
			if (activity.selectedCard != null)
			{
				activity.selectedBankName = activity.selectedCard.getBankName();
				activity.selectedCardNumber = activity.selectedCard.getCardNumber();
				activity.selectedCardType = activity.selectedCard.getCardType();
				activity.selectedCard.setCardType(activity.selectedCardType);
				activity.selectedCard.setCardNumber(activity.selectedCardNumber);
				if (activity.selectedCardType.equals("1")) {
					activity.selectedCardType = "信用卡";
				} else {
					activity.selectedCardType = "借记卡";
				}
				activity.bankNameText.setText(activity.selectedBankName + activity.selectedCardType);
				activity.cardNumberText.setText(activity.selectedCard.getCardNumber());
				activity.expiryLayout.setVisibility(8);
				activity.cvvLayout.setVisibility(8);
				activity.holderNameLayout.setVisibility(8);
				activity.idNumberLayout.setVisibility(8);
				activity.phoneLayout.setVisibility(8);
				if (activity.cardPopup != null) {
					activity.cardPopup.dismiss();
				}
			}
		}
	}
}
