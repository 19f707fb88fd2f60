/*
 * Holds one process-wide URL string; it starts null and each set overwrites it.
 */
package com.lorvera.android.staticclass;

public class UrlRecorder {

	private static String loadedUrl = null;
	
	public static String getLoadedUrl() {
		return loadedUrl;
	}
	
	public static void setLoadedUrl(String loadedUrl) {
		UrlRecorder.loadedUrl = loadedUrl;
	}
}
