package com.welsalia.plugin.model;

import java.util.List;

/**
 * 支持的银行列表响应
 */
public class CardInfo extends TokenResponse {

	private List<BankCard> bankCards;

	public List<BankCard> getBankCards() {
		return bankCards;
	}

	public void setBankCards(List<BankCard> bankCards) {
		this.bankCards = bankCards;
	}

}
