package com.welsalia.plugin.model;

import java.util.List;

/**
 * 签约卡列表响应
 */
public class BankListResponse {

	private String isSuccess;
	private String errorCode;
	private String token;
	private String digitalSign;
	private List<BankCard2> bankList;

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDigitalSign() {
		return digitalSign;
	}

	public void setDigitalSign(String digitalSign) {
		this.digitalSign = digitalSign;
	}

	public List<BankCard2> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankCard2> bankList) {
		this.bankList = bankList;
	}

}
