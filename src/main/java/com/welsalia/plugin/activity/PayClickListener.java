package com.welsalia.plugin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.welsalia.plugin.adapter.CardAdapter;
import com.welsalia.plugin.model.BankCard2;
import com.welsalia.plugin.payment.Config;

import java.util.ArrayList;
import java.util.List;

final class PayClickListener implements View.OnClickListener
{
	private final WelsaliaPayActivity activity;
	Intent intent;

	PayClickListener(WelsaliaPayActivity activity)
	{
		this.activity = activity;
		intent = null;
	}

	public final void onClick(View v)
	{
		switch (v.getId()) {
		case 100010: 
			SharedPreferences shared_select = activity.getSharedPreferences("bankList", 0);
			SharedPreferences.Editor editor_select = shared_select.edit();
			editor_select.putString("isSelect", "1");
			editor_select.commit();
			
			if (activity.isNetworkAvailable())
			{
				activity.progressDialog.show();
				WelsaliaPayActivity.requestChannels(activity);
			}
			else
			{
				activity.showDialog("无法连接网络,请检查网络配置");
			}
			break;
		case 100004: 
			if (activity.isNetworkAvailable())
			{
				intent = new Intent(activity, AgreeMentActivity.class);
				activity.startActivity(intent);
			}
			else
			{
				activity.showDialog("无法连接网络,请检查网络配置");
			}
			break;
		case 200001: 
			activity.finish();
			break;
		case 100003: 
			if (activity.isNetworkAvailable())
			{
				if (activity.hasBoundCards)
				{
					activity.progressDialog.show();
					if ((activity.alreadySigned) && (!activity.cardSwitched) && (!activity.cardSelected)) {
						WelsaliaPayActivity.startSignedPay(activity);
					} else {
						WelsaliaPayActivity.startPay(activity);
					}
				}
				else if (WelsaliaPayActivity.checkInput(activity))
				{
					activity.progressDialog.show();
					Config.currentCardNumber = activity.cardNumberInput.getText().toString();
					if ((activity.alreadySigned) && (Config.lastCardNumber.equals(Config.currentCardNumber))) {
						WelsaliaPayActivity.startSignedPay(activity);
					} else {
						WelsaliaPayActivity.startPay(activity);
						activity.timer.start();
					}
				}
			}
			else
			{
				activity.showDialog("无法连接网络,请检查网络配置");
			}
			break;
		case 300001: 
			SharedPreferences shared_stop = activity.getSharedPreferences("bankList", 0);
			SharedPreferences.Editor editor_stop = shared_stop.edit();
			editor_stop.putString("isSelect", "0");
			editor_stop.commit();
			
			activity.cardSwitched = true;
			if (activity.isNetworkAvailable())
			{
				if (activity.hasBoundCards)
				{
					if ((activity.cardList != null) && (!activity.cardList.isEmpty()) && (activity.cardList.size() > 1)) {
						activity.moreCardsView.setVisibility(0);
					}
					activity.cardPopup = new PopupWindow(WelsaliaPayActivity.createCardListView(activity), -1, -2);
					activity.cardPopup.setFocusable(true);
					activity.cardPopup.setOutsideTouchable(true);
					activity.cardPopup.setBackgroundDrawable(new BitmapDrawable());
					activity.cardPopup.setBackgroundDrawable(new ColorDrawable(0));
					activity.cardPopup.showAtLocation(activity.rootView, 80, 0, 0);
					if ((activity.cardList != null) && (!activity.cardList.isEmpty()))
					{
						List<String> cards = new ArrayList();
						for (BankCard2 card : activity.cardList) {
							cards.add(card.getBankName() + card.getCardType() + "     |    " + card.getCardNumber());
						}
						CardAdapter adapter = new CardAdapter(activity.cardList, activity);
						activity.cardListView.setAdapter(adapter);
						activity.cardListView.setOnItemClickListener(activity.cardItemClickListener);
					}
				}
				else
				{
					activity.progressDialog.show();
					WelsaliaPayActivity.requestChannels(activity);
				}
			}
			else
			{
				activity.showDialog("无法连接网络,请检查网络配置");
			}
			break;
		case 4000: 
			WelsaliaPayActivity.addNewCard(activity);
			SharedPreferences shared2 = activity.getSharedPreferences("bankList", 0);
			SharedPreferences.Editor editor2 = shared2.edit();
			editor2.putString("isAddCard", "1");
			editor2.commit();
			if (activity.cardPopup != null) {
				activity.cardPopup.dismiss();
			}
			break;
		}
	}
}
