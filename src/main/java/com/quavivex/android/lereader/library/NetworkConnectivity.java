package com.quavivex.android.lereader.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @说明 网络状态监听：get()注册监听，网络变化时回调，release()注销
 */
public class NetworkConnectivity {

	/** 网络状态变化的回调 */
	public interface NetworkStateListener {
		void onNetworkStateChanged(boolean isNetworkAvailable, NetworkInfo info);
	}

	private Context mContext;
	private NetworkStateListener mListener;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mListener != null) {
				mListener.onNetworkStateChanged(isNetworkAvailable(context), getActiveNetworkInfo(context));
			}
		}
	};

	private NetworkConnectivity(Context context, NetworkStateListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
		mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 注册网络状态监听
	 * @param context
	 * @param listener 网络变化时的回调
	 */
	public static NetworkConnectivity get(Context context, NetworkStateListener listener) {
		return new NetworkConnectivity(context, listener);
	}

	/** 注销监听 */
	public void release() {
		if (mListener != null) {
			mListener = null;
			mContext.unregisterReceiver(mReceiver);
		}
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 当前是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}
}
