/*
 * Lists AppData entries through AppListAdapter, configured by the listType, directMarket and
 * minimumPoints intent extras. Every onResume starts a new ListLoadThread behind a cancellable
 * loading dialog. A tapped item either goes to the market through ListMarketThread or opens
 * AppDetailActivity inside the current WallActivity's local activity manager. The state field
 * marks loading (0) versus a market jump (1), so cancelling the dialog only stops a list load.
 */
package net.cyvenor.sdk;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.cyvenor.common.LoadingCancelListener;
import net.cyvenor.common.LoadingDialog;

public class AppListActivity extends ListActivity implements LoadingCancelListener {
	AppListAdapter adapter;
	/**
	 * These defaults hold when the activity is started without extras.
	 */
	private boolean directMarket = false;
	private int minimumPoints = 0;
	private List extraItems = new ArrayList();

	@Override
	public void onLoadingCancel() {
		// Cancelling a list load clears the wall's state, interrupts the loader if one was
		// started, and closes this list; during a market jump the cancel is ignored.
		if (state == 0) {
			WallActivity.clearState();

			try {
				if (loadThread != null)
					loadThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoadingDialog.dismiss();
			super.finish();
		}
	}

	private Thread loadThread = null;
	private int state = 0;

	public void startLoading() {
		loadThread = new ListLoadThread(this);
		state = 0;
		LoadingDialog.open(this, true);
		loadThread.start();
	}

	@Override
	public ListAdapter getListAdapter() {
		return super.getListAdapter();
	}

	@Override
	public ListView getListView() {
		return super.getListView();
	}

	@Override
	public long getSelectedItemId() {
		return super.getSelectedItemId();
	}

	@Override
	public int getSelectedItemPosition() {
		return super.getSelectedItemPosition();
	}

	/**
	 * Tracking and URL failures are logged and do not stop the jump; if no URL was obtained, only
	 * the loading dialog is closed. The intent is started through runOnUiThread, so the call also
	 * works from a non-UI thread.
	 */
	public void jumpMarket(AppData item) {
		try {
			Log.d("CyvenorSDK", "sendTapTracking");

			SdkState.sendTapTracking(item);
		} catch (Exception e) {
			SdkLog.error("AppListActivity.jumpMarket", "sendDownloadTap " + e.getClass().getName() + " " + e.getMessage());
		}

		String url = null;
		try {
			url = item.getMarketUrl();
			Log.d("CyvenorTestApp", url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LoadingDialog.dismiss();

		if (url != null) {
			SdkLog.debug("AppListActivity.jumpMarket", "url=" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets the market view open as its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				runOnUiThread(new StartIntentRunnable(this, intent));
			} catch (Exception e) {
				SdkLog.error("AppListActivity.jumpMarket", "market intent " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getListView().setFadingEdgeLength(0);
		this.getListView().setDividerHeight(0);
		this.getListView().setScrollingCacheEnabled(false);

		int listType = 0;
		Bundle extra = this.getIntent().getExtras();
		if (extra != null) {
			listType = extra.getInt("listType");
			directMarket = extra.getBoolean("directMarket");
			minimumPoints = extra.getInt("minimumPoints");
		}

		// If the layout lookup throws, resId stays 0 and the list type is not recorded, because
		// both share one try block.
		int resId = 0;
		try {
			resId = Const.getProperLayoutId("cyvenor_row");
			SdkState.setListType(listType);
		} catch (Exception e) {
		}

		adapter = new AppListAdapter(getApplicationContext(), resId, this, SdkState.config, listType, minimumPoints,
				directMarket, extraItems);
		this.setListAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("CyvenorSDK", "AppListActivity.onKeyDown: back");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.getParent() != null)
				return (this.getParent().onKeyDown(keyCode, event));
			else
				return (super.onKeyDown(keyCode, event));
		} else {
			return (super.onKeyDown(keyCode, event));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		AppData item = adapter.getItem(position);

		// directMarket sends every item straight to the market. So does an item whose detail flag
		// is "0" or empty, compared case-insensitively.
		if (this.directMarket || item.getDetailFlag().equalsIgnoreCase("0") || item.getDetailFlag().equalsIgnoreCase("")) {
			// No detail page: go straight to the market
			state = 1;
			LoadingDialog.show(this);

			new ListMarketThread(this, item).start();
		} else {
			Intent intent = new Intent(this, AppDetailActivity.class);
			intent.putExtra("httpDataList", item);
			try {
				intent.putExtra("listType", SdkState.getListType());
			} catch (SdkException e) {
				Log.d("CyvenorSDK", e.toString());
			}
			// The detail activity is started under the fixed id "AppDetailActivity", and its
			// window replaces the wall's content view instead of a normal activity launch.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window wnd = WallActivity.current.getLocalActivityManager().startActivity("AppDetailActivity", intent);
			Log.d("send_appid", item.getAppId());
			WallActivity.current.setContentWindow(wnd);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// A dialog left over from an earlier phase is dismissed before startLoading opens a new
		// one.
		LoadingDialog.dismiss();
		startLoading();
		super.onResume();
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		super.setListAdapter(adapter);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

}
