/*
 * Static wrappers around android.util.Log that tag every message with one shared tag. info and
 * error always write; debug writes only while Constant.DEBUGGING is true.
 */
package com.lorvera.android.logcontroller;

import android.util.Log;

import com.lorvera.android.constant.Constant;

public class LogController {
	
	private static final String TAG = "LorveraAndroidSDK";
	
	public static void debug(String msg) {
        if (Constant.DEBUGGING)
    		Log.d(TAG, msg);
	}
	
	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String msg, Exception e) {
		Log.e(TAG, msg, e);
	}

	public static void debug(String msg, Exception e) {
        if (Constant.DEBUGGING)
    		Log.d(TAG, msg, e);
	}
}
