/*
 * Base screen for the app. onCreate locks portrait, sets the subclass layout, and builds the
 * loading and sign-out dialogs. It then calls initView and initData in that order, and registers a
 * broadcast receiver and an account observer that onDestroy undoes. Requests made while offline
 * wait in a queue and run when NetworkConnectivity reports the network back. The sendRequest
 * overloads wrap a URI built from a class, plus header and parameter values, in a PendingRunnable
 * that runs at once; isMatch rebuilds the same URI so callbacks can tell responses apart.
 */
package com.zalbetra.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.NetworkConnectivity;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.IPendingRESTFulRequest;
import com.quavivex.android.lereader.library.service.PendingRunnable;
import com.umeng.analytics.MobclickAgent;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.account.IAccountObserver;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.LoginActivityTwo;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.widget.LoadingUpDialog;
import com.zalbetra.app.widget.LoginOutDialog;

import java.util.LinkedList;

/**
 * 基类Activity
 */

public abstract class BaseActivity extends FragmentActivity implements NetworkConnectivity.NetworkStateListener, IPendingRESTFulRequest, IAccountObserver {

	/**
	 * Request code that toLoginActivity passes to startActivityForResult; BaseFragment uses the
	 * same value, 1001.
	 */
	public static final int REQUEST_CODE_LOGIN = 1001;

	/** 返回. */
	protected View btnBack;

	/** 标题栏右侧按钮. */
	protected ImageButton btnRight;

	/** The title. */
	protected TextView title;

	/**
	 * Broadcast action this screen listens for. It is also logged on create and when the sign-out
	 * dialog is shown.
	 */
	protected String fliters;

	/**
	 * Context used for intents and requests; it is set in the constructor and again in onCreate.
	 */
	protected Activity this_;

	/** 正在加载中 */
	protected LoadingUpDialog mLoadingDialog = null;

	public abstract int getLayoutResourceId();

	public abstract void initView();

	public abstract void initData();

	private NetworkConnectivity mNetworkConnectivity;

	/**
	 * Requests deferred while offline, guarded by synchronizing on the list itself. New entries go
	 * to the head and are taken from the tail, so they run in arrival order.
	 */
	private LinkedList<PendingRunnable> mPendingRunnable = new LinkedList<PendingRunnable>();

	protected boolean isPortrait = true;

	/** 被挤下线 */
	private LoginOutDialog mLoginOutDialog;

	public BaseActivity() {
		// getClass() yields the concrete subclass even in the base constructor, so each screen
		// gets its own action, e.g. a subclass HomeActivity listens for
		// "com.zalbetra.app.activity.HomeActivity".
		fliters = "com.zalbetra.app" + ".activity." + this.getClass().getSimpleName();
		this_ = this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this_ = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mNetworkConnectivity = NetworkConnectivity.get(this, this);
		// The subclass layout must be set before initView looks up its views.
		setContentView(getLayoutResourceId());
		mLoadingDialog = new LoadingUpDialog(this);
		// The sign-out dialog is built before regiestBrocast registers the receiver, so
		// SeizeAction always finds mLoginOutDialog assigned.
		LoginOutDialogAction();
		// initView runs before initData, so subclasses can use their views while loading data.
		initView();
		initData();
		regiestBrocast();
		Helper.log(fliters);
		AccountManager.getInstance().registerObserver(this);

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		// The loading dialog is dismissed on pause only while the activity is not finishing.
		if (mLoadingDialog != null && !this.isFinishing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void pendingNetworkRequest(PendingRunnable runnable, boolean showNetworkSetting) {
		// When online the request runs at once on the caller's thread. Otherwise it is queued
		// once; contains relies on PendingRunnable equality, so an equal request already waiting
		// is not added twice.
		if (NetworkConnectivity.isNetworkAvailable(this_)) {
			runnable.run();
		} else {
			synchronized (mPendingRunnable) {
				if (!mPendingRunnable.contains(runnable)) {
					mPendingRunnable.addFirst(runnable);
				}
			}
		}
	}

	@Override
	public void onNetworkStateChanged(boolean isNetworkAvailable, NetworkInfo info) {
		// Losing the network does nothing. Regaining it drains the queue oldest first while
		// holding the lock, so a concurrent pendingNetworkRequest waits until every queued request
		// has run.
		if (isNetworkAvailable) {
			synchronized (mPendingRunnable) {
				while (!mPendingRunnable.isEmpty()) {
					Runnable runnable = mPendingRunnable.removeLast();
					if (runnable != null) {
						runnable.run();
					}
				}
			}
		}
	}

	public boolean isNetworkAvailable() {
		return NetworkConnectivity.isNetworkAvailable(this_);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each step undoes a registration made in onCreate: the queue, the connectivity listener,
		// the receiver and the account observer.
		synchronized (mPendingRunnable) {
			mPendingRunnable.clear();
		}
		mNetworkConnectivity.release();
		this.unregisterReceiver(mBroadcastReceiver);
		AccountManager.getInstance().unRegisterObserver(this);
	}

	/**
	 * The layout must contain title_back, title_name and title_right. This must be called before
	 * setRightResource, because btnRight is assigned here.
	 */
	protected void initTitle(String str) {
		btnBack = findViewById(R.id.title_back);
		title = (TextView) findViewById(R.id.title_name);
		btnRight = (ImageButton) findViewById(R.id.title_right);
		title.setText(str);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void setRightResource(int res_id) {
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setImageResource(res_id);
	}

	public void resetTitle2Full() {
		int version = Build.VERSION.SDK_INT;
		// Only on SDK 19 and later: the status bar becomes translucent and the title bar is pushed
		// down by 25dp. Parents whose LayoutParams are not Relative, Linear or Frame are left
		// unchanged.
		if(version>18){
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			RelativeLayout view2 = (RelativeLayout) findViewById(R.id.title_bar_layout);
			if (view2 != null) {
				// 为透明状态栏留出顶部空间
				int rom = Helper.convertDipToPx(this, 25);
				ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
				if (layoutParams instanceof RelativeLayout.LayoutParams) {
					((RelativeLayout.LayoutParams) layoutParams).topMargin = rom;
				} else if (layoutParams instanceof LinearLayout.LayoutParams) {
					((LinearLayout.LayoutParams) layoutParams).topMargin=rom;
				} else if (layoutParams instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams) layoutParams).topMargin=rom;
				}
			}
		}
	}

	public boolean isLogin() {
		// Logged in means a non-empty stored "activeUserId". Unlike BaseFragment.isLogin, this
		// never opens the login screen.
		String spf = SpfUtil.getInstance().get("activeUserId");
		if (spf != null && !TextUtils.isEmpty(spf)) {
			return true;
		} else {
			return false;
		}
	}

	public void toLoginActivity() {
		// MyApplication.loginActivityStatus is a shared gate. The login screen opens only while it
		// is 0, and it is set to 1 so repeated calls do not stack login screens until something
		// resets it to 0.
		if (MyApplication.loginActivityStatus == 0) {
			MyApplication.loginActivityStatus = 1;
			Intent intent = new Intent(this_, LoginActivity.class).putExtra("type", "1");
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
		}
	}

	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values, boolean isShowDialog) {
		if (isShowDialog) {
			if (mLoadingDialog != null) {
				mLoadingDialog.show();
			}
		}
		// The cache-clear flag passed to buildParam is false here; the next overload lets the
		// caller choose it.
		PendingRunnable runnable = new PendingRunnable(this_, ApiRequest.buildUri(clazz), ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, false), callback, true);
		runnable.run();
	}

	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values, boolean isClearCache, boolean isShowDialog) {
		if (mLoadingDialog != null && isShowDialog) {
			mLoadingDialog.show();
		}
		PendingRunnable runnable = new PendingRunnable(this_, ApiRequest.buildUri(clazz), ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, isClearCache), callback, true);
		runnable.run();
	}

	public boolean isMatch(Uri what, @SuppressWarnings("rawtypes") Class clazz) {
		// A response matches when its URI string equals the one sendRequest built for the same
		// class.
		return what.toString().equals(ApiRequest.buildUri(clazz).toString());
	}

	public void sendRequest(IProcessCallback callback, @SuppressWarnings("rawtypes") Class clazz, String[] params, String[] values, boolean isShowDialog, String category) {
		if (isShowDialog) {
			if (mLoadingDialog != null) {
				mLoadingDialog.show();
			}
		}
		PendingRunnable runnable = new PendingRunnable(this_, Uri.parse("ApiRequest://" + clazz.getName() + "/" + category), ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values,
				false), callback, true);
		runnable.run();
	}

	public boolean isMatch(Uri what, @SuppressWarnings("rawtypes") Class clazz, String category) {
		return what.toString().equals(Uri.parse("ApiRequest://" + clazz.getName() + "/" + category).toString());
	}

	/**
	 * Registered for the fliters action, so only broadcasts aimed at this screen's class trigger
	 * the sign-out dialog.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			SeizeAction();
		}
	};

	protected void SeizeAction() {
		// 处理被挤下线问题
		Helper.log(fliters);
		// The message tells the user the account was signed in elsewhere and must sign in again.
		mLoginOutDialog.showDialog("您的账号在其他地方登录，请重新登录！");

	}

	private void regiestBrocast() {
		IntentFilter filter = new IntentFilter(fliters);
		this.registerReceiver(mBroadcastReceiver, filter);
	}

	private void LoginOutDialogAction() {
		mLoginOutDialog = new LoginOutDialog(this_);
		// Both buttons log out the current account and close the dialog; cancel also opens
		// LoginActivityTwo.
		mLoginOutDialog.addCancelListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountManager.getInstance().logout(MyApplication.getInstance().getmAccount());
				mLoginOutDialog.dismiss();
				Intent mIntent = new Intent(this_,LoginActivityTwo.class);
				startActivity(mIntent);
			}
		});
		mLoginOutDialog.addCommitListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountManager.getInstance().logout(MyApplication.getInstance().getmAccount());
				mLoginOutDialog.dismiss();
			}
		});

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
		// Every screen except one whose simple class name is "HomeActivity" closes when login is
		// cancelled.
		if (!this.getClass().getSimpleName().equals("HomeActivity")) {
			finish();
		}
	}
}
