package net.cyvenor.common;

/**
 * Told when the user cancels the loading dialog.
 */
public interface LoadingCancelListener {
	/**
	 * Called only for a dialog opened as cancelable, when the user cancels it.
	 */
	void onLoadingCancel();
}
