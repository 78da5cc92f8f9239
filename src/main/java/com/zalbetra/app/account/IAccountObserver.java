package com.zalbetra.app.account;

/**
 * 账户变化的观察者
 */
public interface IAccountObserver {

	/** 账户信息更新 */
	void onUpdateAccount(Account account);

	/** 登录 */
	void onLogin(Account account);

	/** 退出登录 */
	void onLogout(Account account);

	/** 取消登录 */
	void CancleLogin(Account account);
}
