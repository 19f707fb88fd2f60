/*
 * Passes an opened URL; the banner hands it to its web view client.
 */
package com.lorvera.android.view;

public interface LorveraInAppCallback {
	public void openInAppCallback(String openUrl);
}
