package com.zalbetra.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbetra.app.MyApplication;

import java.io.File;

/**
 * 常用工具方法
 */
public class Helper {

	private static final String TAG = "zalbetra";

	/**
	 * 切换Fragment
	 *
	 * @param activity 所在的Activity
	 * @param containerId 容器id
	 * @param fragment 要显示的Fragment
	 * @param anim 切换动画，0为无动画
	 */
	public static void changeFragment(FragmentActivity activity, int containerId, Fragment fragment, int anim) {
		if (fragment.isAdded()) {
			return;
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		if (anim != 0) {
			transaction.setCustomAnimations(anim, 0);
		}
		transaction.replace(containerId, fragment);
		transaction.commitAllowingStateLoss();
	}

	/** dip转px */
	public static int convertDipToPx(Context context, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	/** 屏幕宽度 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** 屏幕高度 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 隐藏软键盘 */
	public static void forceHideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 显示软键盘 */
	public static void forceShowKeyboard(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/** 应用的版本名 */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 图片服务的缩放后缀（宽、高） */
	public static String getOssEndText(int width, int height) {
		return "@" + width + "w_" + height + "h_1e_1c";
	}

	/** 安装apk */
	public static void installApp(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/** 输入框提示错误 */
	public static void setEditError(EditText editText, String error) {
		editText.requestFocus();
		editText.setError(error);
	}

	/** 网络请求失败的提示 */
	public static void showRequestFail() {
		showToast("网络不给力");
	}

	public static void showToast(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
