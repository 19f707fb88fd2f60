/*
 * Holds an activity and an intent and starts the intent from that activity when run;
 * DetailMarketThread passes it to runOnUiThread.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an intent from the UI thread.
 */
public class StartIntentRunnable implements Runnable {
	private final Activity activity;
	private final Intent intent;

	public StartIntentRunnable(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.startActivity(intent);
	}
}
