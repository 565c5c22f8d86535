package com.ds6.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * Helpers for the GCM registration.
 */
public final class GcmUtil {

	private GcmUtil() { }

	/**
	 * @return the application's version code from its PackageManager entry
	 */
	public static int getAppVersionCode(Context context) {
		try {
			// Flags 0 ask for the basic package info, which includes versionCode.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			// should never happen: the app's own package is always installed
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
