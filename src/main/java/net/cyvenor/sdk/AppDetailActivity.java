/*
 * Shows the detail page for one AppData item passed in the "httpDataList" extra, either inside the
 * SDK's wall or on its own. The details load on a background thread behind a cancellable loading
 * dialog, at create and again at restart. jumpMarket starts a separate thread toward the market.
 * The state field tells onLoadingCancel which phase is active, so cancelling only undoes the
 * details load.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import net.cyvenor.common.LoadingCancelListener;
import net.cyvenor.common.LoadingDialog;

public class AppDetailActivity extends Activity implements LoadingCancelListener {
	Activity activity;
	AppDetailActivity detailActivity;
	AppData dataItem = null;
	final Handler handler = new Handler();
	boolean finishAllowed = true;
	/**
	 * Holds 0 while details load and 1 after jumpMarket; a cancel is ignored in state 1.
	 */
	private int state = 0;

	Object lock = new Object();

	@Override
	public void onLoadingCancel() {
		if (state == 0) {
			LoadingDialog.dismiss();
			// Inside a WallActivity, the wall returns to its list instead of finishing this child
			// activity.
			if (this.getParent() instanceof WallActivity) {
				this.finishAllowed = false;
				((WallActivity) this.getParent()).showList();
			} else
				this.finish();
		}
	}

	private Runnable loadTask = new DetailLoadRunnable(this);

	public void jumpMarket(View v) {
		state = 1;

		LoadingDialog.show(this);
		new DetailMarketThread(this).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			this.setContentView(Const.getProperLayoutId("cyvenor_detail"));
		} catch (Exception e) {
			// setContentViewで失敗してもなすすべないです
			e.printStackTrace();
			return;
		}

		// Without the SDK config and host activity already set, the screen cannot work and closes
		// at once.
		if (SdkState.config == null || SdkState.hostActivity == null) {
			this.finish();
			return;
		}

		this.activity = SdkState.hostActivity;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		dataItem = (AppData) bundle.getSerializable("httpDataList");

		state = 0;
		LoadingDialog.open(this, true);
		new Thread(loadTask).start();
		SdkLog.debug("AppDetailActivity", dataItem.getAppId());

		try {
			SdkState.sendDetailTracking(dataItem.getAppId());
		} catch (Exception e) {
		}
		this.detailActivity = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	protected void onRestart() {
		super.onRestart();
		state = 0;
		LoadingDialog.open(this, true);
		new Thread(loadTask).start();
		SdkLog.debug("AppDetailActivity", dataItem.getAppId());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
