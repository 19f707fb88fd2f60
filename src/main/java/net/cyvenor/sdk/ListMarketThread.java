package net.cyvenor.sdk;

/**
 * Sends an offer's tap tracking and opens its market page, off the UI thread.
 */
public class ListMarketThread extends Thread {
	private final AppListActivity activity;
	private final AppData item;

	public ListMarketThread(AppListActivity activity, AppData item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		// jumpMarket runs on this thread, off the UI thread.
		activity.jumpMarket(item);
	}
}
