package com.zalbetra.app.Perrmissions;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查权限的工具类
 */
public class PermissionsChecker {
	private final Context mContext;

	public PermissionsChecker(Context context) {
		mContext = context.getApplicationContext();
	}

	/** 判断权限集合中是否有缺少的 */
	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	/** 判断是否缺少权限 */
	private boolean lacksPermission(String permission) {
		return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
	}
}
