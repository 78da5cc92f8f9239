package com.welsalia.plugin.model;

import java.util.List;

/**
 * 签约卡列表响应
 */
public class BankListResponse extends TokenResponse {

	private List<BankCard2> bankList;

	public List<BankCard2> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankCard2> bankList) {
		this.bankList = bankList;
	}

}
