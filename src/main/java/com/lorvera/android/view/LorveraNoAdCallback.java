/*
 * Posted on the banner's handler with the ad code when no banner is shown.
 */
package com.lorvera.android.view;

public interface LorveraNoAdCallback {
	public void openNoAdCallback(String adCode);
}
