package com.zalbetra.app.account;

import android.content.Context;

import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.request.LoginRequest;

import java.io.Serializable;

/**
 * 登录的账户：登录接口返回的用户信息
 */
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private LoginBean data;

	public Account(Context context, LoginRequest request) {
		this(context, request.getData());
	}

	public Account(Context context, LoginBean data) {
		this.data = data;
	}

	public LoginBean getData() {
		return data;
	}
}
