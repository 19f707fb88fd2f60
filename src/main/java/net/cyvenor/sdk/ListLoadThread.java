package net.cyvenor.sdk;

import java.util.ArrayList;
import java.util.List;

import net.cyvenor.common.LoadingDialog;

import org.json.JSONArray;

/**
 * Loads the offers of the list's type from the offer server, keeps those worth at least the
 * minimum points, and shows them with the extra items. A cancelled load shows nothing.
 */
public class ListLoadThread extends Thread {
	private final AppListActivity activity;

	public ListLoadThread(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final AppListAdapter adapter = activity.adapter;
		final List<AppData> items = new ArrayList<AppData>();
		try {
			JSONArray offers = new JSONArray(SdkState.get("/list?type=" + adapter.listType));
			for (int i = 0; i < offers.length(); i++) {
				AppData item = new AppData(offers.getJSONObject(i));
				// An offer worth exactly the minimum is kept.
				if (item.points >= adapter.minimumPoints) {
					items.add(item);
				}
			}
			items.addAll(adapter.extraItems);
		} catch (Exception e) {
			SdkLog.error("ListLoadThread", e.getClass().getName() + " " + e.getMessage());
		}
		// An interrupted thread leaves the adapter and the dialog as they are.
		if (isInterrupted()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared first, on the UI thread, so a reload replaces the rows and never
				// appends.
				adapter.clear();
				adapter.addAll(items);
				LoadingDialog.dismiss();
			}
		});
	}
}
