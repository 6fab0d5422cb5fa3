/*
 * Answers three Cordova actions by scanning the device's installed package list for one fixed
 * package name and replying to JavaScript with "1" or "0". execute picks the checker by action
 * name, passes it the application context and turns its boolean into the success string. Unknown
 * actions return false so Cordova treats them as not handled. The three static checkers share no
 * state and can be called in any order.
 */
package com.mirolia.cordova.checkthirdinstalled;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reports to JavaScript whether QQ, WeChat or Weibo is installed.
 */
public class CheckThirdInstalledPlugin extends CordovaPlugin {
	/**
	 * Log tag, used only by the debug line in isWeixinAvilible.
	 */
	protected static final String ACTIVITY_TAG = "CheckThirdInstalledPlugin";

	public static boolean isWeixinAvilible(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();// 获取packagemanager

		// Flags 0 asks for no extra package details, since only packageName is read; the whole
		// list is then scanned linearly.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		
		Log.d(ACTIVITY_TAG, "List<PackageInfo> pinfo 是否为null：" + (pinfo == null));
		
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				// Exact, case-sensitive match; the first hit returns at once, so only a list
				// without "com.tencent.mm" reaches false.
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isQQClientAvailable(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				// Same scan as isWeixinAvilible, just for "com.tencent.mobileqq" and without the
				// debug log.
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isWeiboInstalled(Context ctx)
			throws PackageManager.NameNotFoundException {
		boolean isInstalled = false;
		// Unlike the other two checkers, this one goes through the application context and
		// null-checks the manager, but not the returned list.
		PackageManager pm = ctx.getApplicationContext().getPackageManager();
		if (pm != null) {
			List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
			for (PackageInfo info : packageInfos) {
				// A fixed English locale keeps lowercasing independent of the device locale, so a
				// package reported as "COM.SINA.WEIBO" would still match.
				String pak = info.packageName.toLowerCase(Locale.ENGLISH);
				if ("com.sina.weibo".equals(pak)) {
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Stays true for the three known actions; only the fallback branch clears it.
		boolean handled = true;
		// Reported as installed ("1") when the check fails
		boolean result = true;

		Activity activity = cordova.getActivity();

		if (action.equals("isQQInstalled")) {

			try {
				result = isQQClientAvailable(activity.getApplicationContext());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Every known action answers through success, never error; "0" is sent only when the
			// checker returned false.
			if (result == true) {

				callbackContext.success("1");
			} else {
				callbackContext.success("0");
			}
		} else if (action.equals("isWXInstalled")) {

			try {
				result = isWeixinAvilible(activity.getApplicationContext());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (result == true) {

				callbackContext.success("1");
			} else {
				callbackContext.success("0");
			}

		} else if (action.equals("isWeiBoInstalled")) {

			try {
				result = isWeiboInstalled(activity.getApplicationContext());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (result == true) {

				callbackContext.success("1");
			} else {
				callbackContext.success("0");
			}

		} else {
			handled = false;
		}

		return handled;
	}
}
