package com.lorvera.android.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lorvera.android.logcontroller.LogController;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 	取得相關Device ID的工具
 * 
 */
public class DeviceIDGetter {

	/**
	 * 	判斷特性的字串
	 */
	private static String prefixImei = "i";
	private static String prefixWifiMacAddr = "m";
	private static String deviceIdUnknown = "UNKNOWN";
	
	/**
	 * 	判斷狀態的字串
	 */
	private static String statusUnknown = "UNKNOWN";
	private static String statusImei = "IMEI";
	private static String statusWifiMacAddr = "WIFI_MAC_ADDR"; 
	
	/**
	 * 	取得Device ID。<br>
	 * 		1. 先取IMEI，若不存在或取得失敗，則去取 Wifi Mac Address 的MD5值。<br>
	 * 		2. 如有Device ID，再將以下的特性字首加在前面：<br>
	 * 			'i' 代表從 IMEI 取得。<br>
	 * 			'm' 代表從 Wifi Mac Address 取得。<br>
	 * 		3. 如沒有Device ID，回傳"UNKNOWN"，狀態為"UNKNOWN"<br>
	 * @param context
	 * @return deviceId - Device ID <br>
	 * 		狀態為"UNKNOWN" - 代表沒有Device ID<br>
	 * 		狀態為"IMEI" - 代表是從 IMEI 取得<br>
	 * 		狀態為"WIFI_MAC_ADDR" - 代表是從 Wifi Mac Address 取得<br>
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		String returnStatus = statusUnknown;
		String returnDeviceId = deviceIdUnknown;
		String retPrefix = "";
		
		try{
			// IMEI
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// If the device reports no IMEI, this is null and the WiFi MAC hash is used instead.
			deviceId = tm.getDeviceId();
			if(deviceId == null){
				// WIFI MAC ADDR
				deviceId = getWiFiMacAddress(context);	
				// The prefix and status are set before the MAC is known; if it comes back null,
				// the check after the try replaces both with UNKNOWN.
				retPrefix = prefixWifiMacAddr;
				returnStatus = statusWifiMacAddr;
			} else {
				retPrefix = prefixImei;
				returnStatus = statusImei;
			}
		}catch(Exception ex){
			// WIFI MAC ADDR
			deviceId = getWiFiMacAddress(context);
			retPrefix = prefixWifiMacAddr;
			returnStatus = statusWifiMacAddr;
		}
		
		if(deviceId == null){
			returnStatus = statusUnknown;
			returnDeviceId = deviceIdUnknown;
		}else{
			// Example: a hashed MAC of "3fa2..." becomes "m3fa2..."; an IMEI gets an "i" prefix
			// instead.
			returnDeviceId = retPrefix + deviceId;
		}
		
		LogController.debug("[DeviceIDGetter] getDeviceId(): " + 
				"deviceId[" + returnDeviceId + "], status[" + returnStatus + "]");
		
		// 如有Device ID，再將以下的特性字首加在前面：
		// 'i' 代表從 IMEI 取得。
		// 'm' 代表從 Wifi Mac Address 取得。
		// 如沒有Device ID，回傳"UNKNOWN"
		
		return returnDeviceId;
	}
	
	private static String getWiFiMacAddress(Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		String macAddr = wifiInfo.getMacAddress();
		
		// A null MAC is returned as is, and the caller turns it into UNKNOWN.
		if(macAddr != null){
			byte[] macAddrByte = macAddr.getBytes();
			MessageDigest md;
			try {
				md = MessageDigest.getInstance("MD5");
				md.reset();
				md.update(macAddrByte);
				byte[] digestData = md.digest();
				StringBuffer md5Str = new StringBuffer();
				for(int i = 0; i < digestData.length; i++) {
					// Masking with 0xFF makes each byte read as 0..255. A byte below 0x10 gives a
					// single digit, so the length of the string varies.
					md5Str.append(Integer.toHexString(0xFF & digestData[i]));
				}
				return md5Str.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		// Reached only for a null MAC or a missing MD5 algorithm; the second case returns the raw
		// MAC unhashed.
		return macAddr;
	}
	
}
