/*
 * Runs off the UI thread, since SdkState.get does network I/O. It requests the detail of the
 * page's offer by its URL-encoded appId and builds an AppData from the JSON answer. It then posts
 * back to the page's handler, which fills the detail title, text and points and dismisses the
 * loading dialog.
 */
package net.cyvenor.sdk;

import android.view.View;

import java.net.URLEncoder;

import net.cyvenor.common.LoadingDialog;

import org.json.JSONObject;

/**
 * Loads the offer's detail from the offer server and shows it on the detail page. A cancelled
 * or finished page ignores a late answer.
 */
public class DetailLoadRunnable implements Runnable {
	private final AppDetailActivity activity;

	public DetailLoadRunnable(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any failure, whether network, HTTP status or bad JSON, leaves this null: the page keeps
		// its content but the dialog still closes.
		AppData loaded = null;
		try {
			loaded = new AppData(new JSONObject(SdkState.get("/detail?appId=" + URLEncoder.encode(activity.dataItem.getAppId(), "UTF-8"))));
		} catch (Exception e) {
			SdkLog.error("DetailLoadRunnable", e.getClass().getName() + " " + e.getMessage());
		}
		final AppData detail = loaded;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				// Returning here also skips the dismiss below, so the dialog is left as it is.
				if (!activity.finishAllowed || activity.isFinishing()) {
					return;
				}
				if (detail != null) {
					// The content root is where the detail views are found by name.
					View root = activity.findViewById(android.R.id.content);
					Const.setText(root, "cyvenor_detail_title", detail.title);
					Const.setText(root, "cyvenor_detail_text", detail.detail);
					Const.setText(root, "cyvenor_detail_points", detail.points + " points");
				}
				LoadingDialog.dismiss();
			}
		});
	}
}
