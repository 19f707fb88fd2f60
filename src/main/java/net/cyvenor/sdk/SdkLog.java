/*
 * Writes the offer wall's debug and error lines to the Android log under one tag, each prefixed as
 * "where: message".
 */
package net.cyvenor.sdk;

import android.util.Log;

public class SdkLog {
	private static final String TAG = "CyvenorSDK";

	public static void debug(String where, String message) {
		Log.d(TAG, where + ": " + message);
	}

	public static void error(String where, String message) {
		Log.e(TAG, where + ": " + message);
	}
}
