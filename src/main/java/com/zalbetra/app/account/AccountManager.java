package com.zalbetra.app.account;

import android.text.TextUtils;

import com.zalbetra.app.MyApplication;
import com.zalbetra.app.bean.LoginBean;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.SpfUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理：登录、退出，保存当前账户并通知观察者
 */
public class AccountManager {

	/** 记住用户ID的key */
	public static final String SP_KEY_ACTIVE_ID = "activeUserId";

	/** 保存账户信息的key */
	public static final String SP_KEY_ACCOUNT = "account";

	private static AccountManager instance;

	private final List<IAccountObserver> mObservers = new ArrayList<IAccountObserver>();

	private AccountManager() {
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public void registerObserver(IAccountObserver observer) {
		synchronized (mObservers) {
			if (!mObservers.contains(observer)) {
				mObservers.add(observer);
			}
		}
	}

	public void unRegisterObserver(IAccountObserver observer) {
		synchronized (mObservers) {
			mObservers.remove(observer);
		}
	}

	private List<IAccountObserver> observers() {
		synchronized (mObservers) {
			return new ArrayList<IAccountObserver>(mObservers);
		}
	}

	/**
	 * 登录（或头像等信息变化后重新保存）
	 */
	public void login(Account account) {
		save(account);
		for (IAccountObserver observer : observers()) {
			observer.onLogin(account);
		}
	}

	/**
	 * 退出登录
	 */
	public void logout(Account account) {
		SpfUtil.getInstance().remove(SP_KEY_ACTIVE_ID);
		SpfUtil.getInstance().remove(SP_KEY_ACCOUNT);
		MyApplication.getInstance().setmAccount(null);
		for (IAccountObserver observer : observers()) {
			observer.onLogout(account);
		}
	}

	/**
	 * 取消登录
	 */
	public void cancleLogin() {
		Account account = MyApplication.getInstance().getmAccount();
		for (IAccountObserver observer : observers()) {
			observer.CancleLogin(account);
		}
	}

	/**
	 * 账户信息（积分、昵称等）变化后通知
	 */
	public void updateAccountNotificate(Account account) {
		save(account);
		for (IAccountObserver observer : observers()) {
			observer.onUpdateAccount(account);
		}
	}

	/**
	 * 读取上次登录保存的账户
	 */
	public Account loadAccount() {
		String json = SpfUtil.getInstance().get(SP_KEY_ACCOUNT);
		if (TextUtils.isEmpty(SpfUtil.getInstance().get(SP_KEY_ACTIVE_ID)) || TextUtils.isEmpty(json)) {
			return null;
		}
		LoginBean data = GsonImpl.get().toObject(json, LoginBean.class);
		return data == null ? null : new Account(MyApplication.getInstance(), data);
	}

	private void save(Account account) {
		if (account == null || account.getData() == null) {
			return;
		}
		MyApplication.getInstance().setmAccount(account);
		SpfUtil.getInstance().put(SP_KEY_ACTIVE_ID, account.getData().getUser_token());
		SpfUtil.getInstance().put(SP_KEY_ACCOUNT, GsonImpl.get().toJson(account.getData()));
	}
}
