/*
 * Tracks which Activity is in the foreground and requests an ad when the app first resumes or
 * comes back from the background. Host activities report onResume and onStop here, which moves
 * activeActivity and the inBackground flag. When a request is due, a worker thread fetches a
 * LorveraBean. If the bean allows a banner, a popup WebView is built on the UI thread with this
 * object as its callback. When that page finishes loading, LorveraPopupActivity is started once,
 * guarded by a static flag. Otherwise the no-ad callback runs. One shared instance holds all this
 * state.
 */
package com.lorvera.android.staticclass;

import lorvera.sdk.bean.LorveraBean;

import android.app.Activity;
import android.content.Intent;

import com.lorvera.android.activity.LorveraBrowserActivity;
import com.lorvera.android.activity.LorveraPopupActivity;
import com.lorvera.android.logcontroller.LogController;
import com.lorvera.android.tools.DeviceIDGetter;
import com.lorvera.android.tools.LorveraBannerController;
import com.lorvera.android.tools.LorveraBeanMaker;
import com.lorvera.android.tools.LorveraBeanMakerCallback;
import com.lorvera.android.tools.LorveraInfomationGetter;
import com.lorvera.android.tools.ScreenSize;
import com.lorvera.android.view.LorveraInAppCallback;
import com.lorvera.android.view.LorveraNoAdCallback;
import com.lorvera.android.view.LorveraPopupWebViewMaker;
import com.lorvera.android.view.LorveraPopupWebViewMakerCallback;

/*1. save activity
* 2. get activity => if it comes back from background => get lorveraBean for the activity
* 3. create a new activity for the lorvera popup page to use
* */
public class LorveraActivityMonitor implements LorveraBeanMakerCallback, LorveraPopupWebViewMakerCallback {

	/**
	 * Built from the first Activity passed to getInstance; the Activity argument of later calls is
	 * ignored.
	 */
	private static LorveraActivityMonitor lorveraActivityMonitor;
	private Thread lorveraBeanThread;
	/**
	 * Set false after every resume and true when the active activity stops. Apart from the very
	 * first resume, a resume starts an ad request only while this is still true.
	 */
	private boolean inBackground = true;
	private LorveraInfomationGetter lorveraAdCodeGetter;
	LorveraBeanMaker lorveraBeanMaker;
	Activity activeActivity;
	/**
	 * Static, so setBannerActive and setBannerPassive change one value shared by every instance.
	 */
	public static boolean bannerActive = false;
	/**
	 * Static, so it outlives any single activity.
	 */
	private static boolean lorveraPopupPageOpened = false;

	/**
	 * Incremented for each ad request; the request's own number is passed to the result callback
	 * to tag which request produced it.
	 */
	int threadNumber = 0;
	
	private LorveraActivityMonitor(Activity activity) {
		lorveraBeanMaker = new LorveraBeanMaker(activity);
		lorveraAdCodeGetter = new LorveraInfomationGetter(activity);
	}
	
	public static LorveraActivityMonitor getInstance(Activity activity) {
		if (lorveraActivityMonitor == null) {
			lorveraActivityMonitor = new LorveraActivityMonitor(activity);
		}
		
		return lorveraActivityMonitor;
	}

	public static void setLorveraPopupPageState(boolean state) {
		lorveraPopupPageOpened = state;
	}
	
	private void setInBackground(boolean inBackground) {
		this.inBackground = inBackground;
		LogController.debug("[LorveraActivityMonitor] setInBackground( inBackground = [" + inBackground + "] )");
	}
	
	/**
	 * Passes null for both ad codes, leaving the choice entirely to
	 * LorveraInfomationGetter.getAdCode.
	 */
	public void activityOnResumed(Activity activity) {
		activityOnResumed(activity, null, null);
	}
	
	/**
	 * 在 Activity 的 onResume 中 call
	 * @param activity
	 */
	public void activityOnResumed(Activity activity, String adCodeFor320, String adCodeFor640) {
		/* To watch:
		* 1. is in background already? no => do nothing
		* 2. the same activity? yes => do lorvera stuff
		* 3. the same activity? no => 
		* 3.1 activeActivity is finishing => do lorvera stuff
		* 3.2 activeActivity is not finishing => do nothing
		* */

		LogController.debug("[LorveraActivityMonitor] activityOnResumed(): activity = [" + activity + "]");
		LogController.debug("[LorveraActivityMonitor] activityOnResumed(): activeActivity = [" + activeActivity + "]");
		LogController.debug("[LorveraActivityMonitor] activityOnResumed(): inBackground = [" + inBackground + "]");

		// Example: A starts B inside the app. The order is A pause, B resume, A stop, so B resumes
		// while inBackground is false and no request is made. If the user leaves A and returns, A
		// resumes with inBackground true and equals activeActivity, so an ad is requested.
		if (activeActivity != null) {
			if (inBackground &&
					!(activity instanceof LorveraPopupActivity) &&
					!(activity instanceof LorveraBrowserActivity)) {
				LogController.debug("[LorveraActivityMonitor] activityOnResumed(): activeActivity equals activity? = [" + activeActivity.equals(activity) + "]");
				if ( activeActivity.equals(activity) ) {
					synchronized (this) {
						activeActivity = activity;
					}
					createByActivityOnResume(activity, adCodeFor320, adCodeFor640);
				} else {
					LogController.debug("[LorveraActivityMonitor] activityOnResumed(): activeActivity isFinishing? = [" + activeActivity.isFinishing() + "]");
					if (activeActivity.isFinishing()) {
						synchronized (this) {
							activeActivity = activity;
						}
						createByActivityOnResume(activity, adCodeFor320, adCodeFor640);
					}
				}
			}
			// The resumed activity always becomes active, even a popup or browser activity that
			// was excluded from requesting.
			synchronized (this) {
				activeActivity = activity;
			}
		} else {
			// First resume with nothing recorded yet: any activity except the SDK's own popup and
			// browser activities triggers a request.
			if (!(activity instanceof LorveraPopupActivity) &&
					!(activity instanceof LorveraBrowserActivity)) {
				createByActivityOnResume(activity, adCodeFor320, adCodeFor640);
			}
			synchronized (this) {
				activeActivity = activity;
			}
		}	
		
		setInBackground(false);
	}
	
	/**
	 * 在 Activity 的 onStop 中 call
	 * @param activity
	 */
	public void activityOnStopped(Activity activity) {
		LogController.debug("[LorveraActivityMonitor] activityOnStopped( activity = [" + activeActivity + "] )");
		if (activeActivity != null) {
			LogController.debug("[LorveraActivityMonitor] activityOnStopped(): activity equals activeActivity? = [" + activity.equals(activeActivity) + "]");
			// Only stopping the recorded active activity counts as going to the background. In the
			// example above, A stops after B has resumed, so the flag stays false.
			if (activity.equals(activeActivity)) {
				setInBackground(true);
			}
		}
	}
	
	public synchronized Activity getActiveActivity() {
		return activeActivity;
	}
	
	/**
	 * Gathers the ad code, device id and screen width on the calling thread, then does the network
	 * fetch on a new thread so the caller is not blocked.
	 */
	private void createByActivityOnResume(final Activity activity, String adCodeFor320, String adCodeFor640) {
		LogController.debug("[LorveraActivityMonitor] createByActivityOnResume( activity = [" + activity + "], adCodeFor320 = ["
				+ adCodeFor320 + "], adCodeFor640 = [" + adCodeFor640 + "] )");

		final String adCode = lorveraAdCodeGetter.getAdCode(activity, adCodeFor320, adCodeFor640);
		final String deviceId = DeviceIDGetter.getDeviceId(activity);
		final ScreenSize size = new ScreenSize(activity);

		// A null ad code means no request and no callback at all.
		if (adCode != null) {
			// network call
			threadNumber++;
			// The counter is copied because later resumes may increment it before this thread
			// reports back.
			final int requestNumber = threadNumber;

			lorveraBeanThread = new Thread(new Runnable() {
				@Override
				public void run() {
					final LorveraBean lorveraBean = lorveraBeanMaker.getLorveraBean(activity, adCode, deviceId, size.getWidth());

					// A null bean ends the request silently; the no-ad callback is not called in
					// that case.
					if (lorveraBean != null) {

						if (LorveraBannerController.isShowBanner(lorveraBean)) {
							lorveraBeanFromNetworkResult(requestNumber, adCode, lorveraBean);
						} else {
							// 無可用主題廣告
							if (activeActivity != null && !activeActivity.isFinishing()) {
								activeActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// --- call the no-ad callback function
										if (lorveraNoAdCallback != null) {
											LogController.debug("[LorveraActivityMonitor] invoke openNoAdCallback, adCode = [" + adCode + "]");
											lorveraNoAdCallback.openNoAdCallback(adCode);
										}
									}
								});
							}
						}
					}
				}
			});
			lorveraBeanThread.start();
		}
	}
	
	LorveraNoAdCallback lorveraNoAdCallback = null;
	public void setLorveraNoAdCallback(LorveraNoAdCallback lorveraNoAdCallback) {
		this.lorveraNoAdCallback = lorveraNoAdCallback;
	}
	
	LorveraInAppCallback lorveraInAppCallback = null;
	public void setLorveraInAppCallback(LorveraInAppCallback lorveraInAppCallback) {
		this.lorveraInAppCallback = lorveraInAppCallback;
	}

	@Override
	public void lorveraBeanFromNetworkResult(int threadNumber, final String adCode, final LorveraBean lorveraBean) {
		if (activeActivity != null) {
			if ((lorveraBean != null) && (adCode != null)) {
				LogController.debug("[LorveraActivityMonitor] lorveraBeanFromNetworkResult( threadNumber = [" + threadNumber + "], adCode = [" + adCode + "], lorveraBean.id = [" + lorveraBean.id + "] )");
				// A finishing activity gets no popup, and the result is dropped.
				if (!activeActivity.isFinishing()) {
					activeActivity.runOnUiThread(new Runnable() {
						public void run() {
							// The HTML size is taken from whichever activity is active when this
							// runnable runs.
							LorveraInfomationGetter lorveraInfomationGetter = new LorveraInfomationGetter(activeActivity);
							int htmlWidth = lorveraInfomationGetter.getHtmlWidth();
							int htmlHeight = lorveraInfomationGetter.getHtmlHeight();
							// Passing this as the maker's callback is what routes the page-loaded
							// event back to onLorveraPopupLoadPageFinished.
							LorveraPopupWebViewMaker.makePopupWebview(activeActivity, adCode, lorveraBean, htmlWidth, htmlHeight, LorveraActivityMonitor.this, lorveraInAppCallback);
						}
					});
				}
			}
		}
	}

	public boolean isInBackground() {
		return inBackground;
	}

	@Override
	public void onLorveraPopupLoadPageFinished(String adCode, LorveraBean lorveraBean) {
		// The static flag stops a second popup activity from opening while one is already showing.
		// It must be reset through setLorveraPopupPageState(false).
		if (!activeActivity.isFinishing()) {

			if (!lorveraPopupPageOpened) {
				LogController.debug("[LorveraActivityMonitor] onLorveraPopupLoadPageFinished(): activity not finishing + lorveraPopupPageOpened = [" + lorveraPopupPageOpened + "]");

				lorveraPopupPageOpened = true;

				// The bean is put in the extras directly, which requires LorveraBean to be
				// Serializable or Parcelable. The mode value 1 and the key strings must match what
				// the popup activity reads.
				Intent intent = new Intent(activeActivity, LorveraPopupActivity.class);
				intent.putExtra("lorvera_popup_starting_mode_key", 1);
				intent.putExtra("lorvera_popup_ad_code_key", adCode);
				intent.putExtra("lorvera_popup_lorvera_bean_key", lorveraBean);
				activeActivity.startActivity(intent);

			}
		}
	}

	/**
	 * Writes the static field through the instance, so the change affects every reader.
	 */
	public void setBannerActive() {
		this.bannerActive = true;
	}

	public void setBannerPassive() {
		this.bannerActive = false;
	}
}
