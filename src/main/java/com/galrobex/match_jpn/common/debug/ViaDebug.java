/*
 * d writes under the fixed ViaDebug tag, while w and e take the caller's tag. All three drop the
 * message when DEBUG is false.
 */
package com.galrobex.match_jpn.common.debug;

import android.util.Log;

import com.galrobex.match_jpn.BuildConfig;

/**
 * Debug logging through android.util.Log, silent unless BuildConfig.DEBUG is true.
 */
public class ViaDebug {
	private static final String TAG = "ViaDebug";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) Log.d(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.e(tag, msg);
	}
}
