/*
 * Fragment base that keeps its inflated root view across view recreation. initView runs on first
 * inflation, and initData runs once in the following onActivityCreated. Requests start through
 * RESTfulHelper, or through a PendingRunnable for the category overload, using the Context
 * captured in onAttach. While offline, pendingNetworkRequest hands work to the host activity's
 * queue when the host implements IPendingRESTFulRequest. onDestroy and onDetach remove the
 * fragment as a RESTfulHelper callback when it implements IProcessCallback.
 */
package com.zalbetra.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivex.android.lereader.library.NetworkConnectivity;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.IPendingRESTFulRequest;
import com.quavivex.android.lereader.library.service.PendingRunnable;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.account.IAccountObserver;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.widget.LoadingUpDialog;

/**
 * 基础Fragment
 */

public abstract class BaseFragment extends Fragment implements  NetworkConnectivity.NetworkStateListener, IAccountObserver {
	public static final int REQUEST_CODE_LOGIN = 1001;
	protected abstract int getLayoutResourceId();
	protected abstract void initView();
	protected abstract void initData();
	/** 正在加载中. */
	protected LoadingUpDialog mLoadingDialog = null;
	
	/**
	 * Set when a fresh root view is inflated and cleared once onActivityCreated has done its
	 * one-time setup, so a reused view skips that setup.
	 */
	private boolean isInit = false;
	/** The root view. */
	protected View rootView;

	/**
	 * Context from onAttach, falling back to getActivity() in onActivityCreated; the RESTfulHelper
	 * overloads refuse to run while it is null.
	 */
	protected Context activity;
	private NetworkConnectivity mNetworkConnectivity;

	private boolean isVisibile = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			isVisibile = true;
		} else {
			isVisibile = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated only once; later calls reuse the cached view, so initView is
		// not repeated and the views keep their state.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutResourceId(), container, false);
			isInit = true;
			initView();
		}
		/* 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，防止发生这个rootview已经有parent的错误。 */
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A cached view may still be attached to its old container, and adding it again would
		// fail.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (activity == null) {
			activity = getActivity();
		}
		// The loading dialog, connectivity listener, observer registration and initData happen
		// once per fresh root view.
		if (isInit) {
			if (activity!=null) {
				mLoadingDialog = new LoadingUpDialog(activity);
			}
			mNetworkConnectivity = NetworkConnectivity.get(activity, this);
			AccountManager.getInstance().registerObserver(this);
			initData();
			isInit = false;
		}
	}

	/**
	 * Unlike BaseActivity.isLogin, this opens the login screen when no user id is stored.
	 */
	public boolean isLogin() {
		String spf = SpfUtil.getInstance().get("activeUserId");
		if (spf != null && !TextUtils.isEmpty(spf)) {
			return true;
		} else {
			toLoginActivity();
			return false;
		}
	}

	public void toLoginActivity() {
		if (MyApplication.loginActivityStatus == 0) {
			MyApplication.loginActivityStatus = 1;
			Intent intent = new Intent(activity, LoginActivity.class).putExtra("type", "1");
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
		}
	} 

	/**
	 * Always shows the loading dialog when one exists and does not clear the cache.
	 */
	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values) {
		if (activity == null) {
			Log.e("BaseFragment", "context is NULL");
			return;
		}
		if (mLoadingDialog!=null) {
			mLoadingDialog.show();
		}
		RESTfulHelper.getInstance().startTask(activity, ApiRequest.buildUri(clazz), ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, false), callback, true);
	}

	/**
	 * Uses the caller's URI instead of one built from clazz, and passes true as the cache-clear
	 * flag, unlike the other overloads.
	 */
	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values, Uri uri) {
		if (activity == null) {
			Log.e("BaseFragment", "context is NULL");
			return;
		}
		if (mLoadingDialog!=null) {
			mLoadingDialog.show();
		}
		RESTfulHelper.getInstance().startTask(activity, uri, ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, true), callback, true);
	}

	/**
	 * Shows the loading dialog only when showProgress is true.
	 */
	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values, boolean showProgress) {
		if (activity == null) {
			Log.e("BaseFragment", "context is NULL");
			return;
		}
		if (showProgress && mLoadingDialog!=null) {
			mLoadingDialog.show();
		}
		RESTfulHelper.getInstance().startTask(activity, ApiRequest.buildUri(clazz), ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, false), callback, true);
	}

	/**
	 * Uses the caller's URI with showProgress controlling the dialog; the cache-clear flag is
	 * false.
	 */
	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values, Uri uri, boolean showProgress) {
		if (activity == null) {
			Log.e("BaseFragment", "context is NULL");
			return;
		}
		if (showProgress && mLoadingDialog!=null) {
			mLoadingDialog.show();
		}
		RESTfulHelper.getInstance().startTask(activity, uri, ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, false), callback, true);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().unRegisterObserver(this);
		if (this instanceof IProcessCallback) {
			RESTfulHelper.getInstance().removeCallback((IProcessCallback) this);
		}
	}

	public boolean isMatch(Uri what, @SuppressWarnings("rawtypes") Class clazz) {
		return what.toString().equals(ApiRequest.buildUri(clazz).toString());
	}

	@Override
	public void onDetach() {
		// The callback is removed and the connectivity listener released before the fragment
		// leaves its host.
		if (this instanceof IProcessCallback) {
			RESTfulHelper.getInstance().removeCallback((IProcessCallback) this);
		}
		release();
		super.onDetach();
	}

	/**
	 * Hook for subclasses; the default false makes pendingNetworkRequest pass true to the host
	 * activity.
	 */
	protected boolean onShowNetSetting() {
		return false;
	}

	@Override
	public void onNetworkStateChanged(boolean isNetworkAvailable, NetworkInfo info) {
	}

	public void pendingNetworkRequest(PendingRunnable runnable, boolean clear) {
		// When offline, the request is queued by a host that implements IPendingRESTFulRequest;
		// otherwise it runs immediately anyway.
		if (NetworkConnectivity.isNetworkAvailable(getActivity())) {
			runnable.run();
		} else {
			boolean showNetworkSetting = onShowNetSetting();
			if (getActivity() instanceof IPendingRESTFulRequest) {
				((IPendingRESTFulRequest) getActivity()).pendingNetworkRequest(runnable, !showNetworkSetting);
			} else {
				runnable.run();
			}
		}
	}

	public void release() {
		mNetworkConnectivity.release();
	}
	@Override
	public void onUpdateAccount(Account account) {
	}
	@Override
	public void onLogin(Account account) {
	}
	@Override
	public void onLogout(Account account) {
	}
	@Override
	public void CancleLogin(Account account) {
	}
	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values, boolean isShowDialog, String category) {
		if (isShowDialog) {
			if (mLoadingDialog != null) {
				mLoadingDialog.show();
			}
		}
		// Unlike the other overloads, this one builds a PendingRunnable and skips the null-context
		// check.
		PendingRunnable runnable = new PendingRunnable(activity, Uri.parse("ApiRequest://" + clazz.getName() + "/" + category), ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, false), callback, true);
		runnable.run();
	}

	public boolean isMatch(Uri what, @SuppressWarnings("rawtypes") Class clazz, String category) {
		return what.toString().equals(Uri.parse("ApiRequest://" + clazz.getName() + "/" + category).toString());
	}
}
