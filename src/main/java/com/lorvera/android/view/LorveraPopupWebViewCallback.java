/*
 * Asks for a URL to be opened; the banner starts LorveraBrowserActivity with it.
 */
package com.lorvera.android.view;

public interface LorveraPopupWebViewCallback {
	public void openLorveraBrowser(String openUrl);
}
