/*
 * Declares a single notification that a close button was clicked.
 */
package com.lorvera.android.view;

public interface LorveraBrowserCallback {
	void closeButtonClicked();
}
