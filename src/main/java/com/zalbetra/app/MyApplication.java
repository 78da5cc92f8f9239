package com.zalbetra.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;

/**
 * 应用
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 登录页是否已打开：0未打开，1已打开 */
	public static int loginActivityStatus = 0;

	/** 当前登录的账户 */
	private Account mAccount;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		loginActivityStatus = 0;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 恢复上次登录的账户
		mAccount = AccountManager.getInstance().loadAccount();
	}

	public Account getmAccount() {
		return mAccount;
	}

	public void setmAccount(Account mAccount) {
		this.mAccount = mAccount;
	}

	/**
	 * 当前用户的token，未登录时为空串
	 */
	public String getsToken() {
		if (mAccount == null || mAccount.getData() == null || mAccount.getData().getUser_token() == null) {
			return "";
		}
		return mAccount.getData().getUser_token();
	}
}
