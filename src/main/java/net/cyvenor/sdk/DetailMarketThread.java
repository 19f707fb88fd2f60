/*
 * Runs off the UI thread. It sends tap tracking for the page's offer and closes the loading
 * dialog. When the offer has a market URL, it starts a view intent for it on the UI thread through
 * StartIntentRunnable.
 */
package net.cyvenor.sdk;

import android.content.Intent;
import android.net.Uri;

import net.cyvenor.common.LoadingDialog;

/**
 * Sends the detail page's tap tracking and opens the offer's market page, off the UI thread.
 */
public class DetailMarketThread extends Thread {
	private final AppDetailActivity activity;

	public DetailMarketThread(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppData item = activity.dataItem;
		// A tracking failure is only logged, and the market page still opens.
		try {
			SdkState.sendTapTracking(item);
		} catch (Exception e) {
			SdkLog.error("DetailMarketThread", "sendTapTracking " + e.getClass().getName() + " " + e.getMessage());
		}
		LoadingDialog.dismiss();
		// An offer without a market URL only closes the dialog.
		if (item.getMarketUrl() != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMarketUrl()));
			// Starts the market page as a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.runOnUiThread(new StartIntentRunnable(activity, intent));
		}
	}
}
