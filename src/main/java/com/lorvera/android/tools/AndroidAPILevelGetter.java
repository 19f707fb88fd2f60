package com.lorvera.android.tools;

import android.os.Build;

/**
 * 
 * 	用以判斷Android API Level的各種資訊
 * 
 */
public class AndroidAPILevelGetter {
	
	/**
	 * Hardware acceleration first appeared at API level 11, so levels 11 and above count as
	 * supported.
	 */
	private static final int API_LEVEL_FOR_HARDWARE_ACCELERATED = 11;

	/**
	 * API Level 11 以下不支援Hardware Accelerated
	 * @return 如果支援，回傳 <code>true</code>；反之，回傳 <code>false</code>
	 */
	public static boolean supportHardwareSccelerated(){
		return Build.VERSION.SDK_INT >= API_LEVEL_FOR_HARDWARE_ACCELERATED;
	}
	
	/**
	 * 是否應該開啟Hotmob Banner，目前一律開啟
	 * @return 一律回傳 <code>true</code>
	 */
	public static boolean enableLorveraBanner(){
		// Always true; there is no runtime condition that turns the banner off.
		return true;
	}
	
}
