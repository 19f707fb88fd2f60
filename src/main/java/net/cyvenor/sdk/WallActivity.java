package net.cyvenor.sdk;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

/**
 * The offer wall: the list, and the detail pages opened from it, run inside it. Its extras
 * (listType, directMarket, minimumPoints) go on to the list.
 */
public class WallActivity extends ActivityGroup {
	/**
	 * The latest wall created; set in onCreate and cleared only by clearState.
	 */
	static WallActivity current;

	/** Forgets the running wall and the list type. */
	public static void clearState() {
		current = null;
		SdkState.clearListType();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		showList();
	}

	public void showList() {
		Intent intent = new Intent(this, AppListActivity.class);
		// The list gets the wall's own extras; a wall started without extras passes none.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		// The list's window becomes the wall's content, replacing any detail page shown.
		setContentWindow(getLocalActivityManager().startActivity("AppListActivity", intent));
	}

	public void setContentWindow(Window window) {
		setContentView(window.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from a detail page returns to the list; back from the list closes the wall.
		if (keyCode == KeyEvent.KEYCODE_BACK && "AppDetailActivity".equals(getLocalActivityManager().getCurrentId())) {
			showList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
