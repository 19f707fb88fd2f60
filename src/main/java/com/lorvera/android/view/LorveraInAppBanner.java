/*
 * Shows one banner in a WebView inside a LinearLayout that sizes itself at a 6:1 ratio from the
 * given width. The constructor fetches a LorveraBean on a worker thread. When the bean says to
 * show, the WebView is built on the UI thread. Content is loaded once both the bean and the first
 * onDraw exist: a non-blank link is loaded as a URL, and anything else as generated HTML. After
 * each load, the optional fade-out and auto-reload threads start, and they share height,
 * lorveraBean, webView and the flags across threads. Otherwise the no-ad callback is posted.
 */
package com.lorvera.android.view;

import lorvera.sdk.bean.LorveraBean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorvera.android.activity.LorveraBrowserActivity;
import com.lorvera.android.logcontroller.LogController;
import com.lorvera.android.staticclass.LorveraActivityMonitor;
import com.lorvera.android.tools.AndroidAPILevelGetter;
import com.lorvera.android.tools.DeviceIDGetter;
import com.lorvera.android.tools.LorveraBannerController;
import com.lorvera.android.tools.LorveraBannerHtmlMaker;
import com.lorvera.android.tools.LorveraBeanMaker;

import java.util.Calendar;
import java.util.Random;

public class LorveraInAppBanner extends LinearLayout implements LorveraPopupWebViewCallback {
	/**
	 * Extra key set to true on the intent that openLorveraBrowser starts.
	 */
	public static final String LORVERA_IN_APP_BANNER_KEY = "lorvera_in_app_banner_key";
	//Standard banner size
	private int standardWidth = 318;
	private int standardHeight = 53;
	
	/**
	 * 318/53 is integer division and equals exactly 6, so rate is 6.0: width 318 gives height 53,
	 * and width 480 gives 80.
	 */
	private double rate = standardWidth/standardHeight;
	
	Activity activity;
	Handler handler;
	WebView webView;
	String adCode = "";
	int width;
	int height;
	LorveraBeanMaker lorveraBeanMaker;
	LorveraBean lorveraBean;
	/**
	 * Chooses the WebView gravity in setWebView; null acts like OUT_TO_TOP.
	 */
	private FADE_OUT_DIRECTION currentFadeOutDirection;
	private LayoutParams webViewLayoutParams;
	
	private boolean fadeOutSetted = false;
	/**
	 * Set by the first onDraw; loadBannerData does nothing until it is true.
	 */
	private boolean onDrawInit = false;
	int delay;
	int durationMillis;
	
	
	/**
	 * Written by setAutoReloadBanner and stopAutoReloadBannerThread, and read by the reload
	 * thread's loop as its stop signal.
	 */
	boolean reloadBannerSetted = false;
	private boolean loadBannerByAutoReload = false;
	/**
	 * Reload interval in ms, replaced by setAutoReloadBanner. sleepTimeInBackground is the extra
	 * sleep per loop pass while the activity is in the background.
	 */
	int _intervalTime = 20000;
	int sleepTimeInBackground = 1000;
	
	
	private Thread reloadBannerThread;
	
	/**
	 * Enum for swiping out direction
	 * 	OUT_TO_TOP: Swipe out to top
	 *  OUT_TO_BOTTOM: Swipe out to bottom
	 */
	public static enum FADE_OUT_DIRECTION {OUT_TO_TOP, OUT_TO_BOTTOM};
	
	/**
	 * Constructor
	 * @param activity
	 * @param handler
	 * @param width
	 * @param adCode
	 * @param direction
	 */
	public LorveraInAppBanner(Activity activity, Handler handler, int width, String adCode, FADE_OUT_DIRECTION direction) {
		super(activity);
		// A LinearLayout skips onDraw by default. Without this call, onDrawInit would never become
		// true and no banner would load.
		this.setWillNotDraw(false);
		this.activity = activity;
		this.handler = handler;
		this.width = width;
		this.adCode = adCode;
		this.currentFadeOutDirection = direction;
		// Goes through super because this class's setLayoutParams ignores calls. The view stays
		// 0x0 until setWebView sizes it.
		super.setLayoutParams(new LayoutParams(0, 0));
		// When this is false, nothing is fetched and the banner stays 0x0.
		if (AndroidAPILevelGetter.enableLorveraBanner()) {
			calcRate();
			getLorveraBeanFromServer();
		}
		else {
			LogController.debug("[LorveraInAppBanner] LorveraInAppBanner(): Disable show lorvera banner on Android 3.x");
		}
	}
	
	/**
	 * Method to calc. the banner rate
	 */
	private void calcRate() {
		// A negative width sets both width and height to 0.
		if (width < 0) {
			width = 0;
			height = 0;
		}
		else {
			height = (int)(width / rate);
		}
	}
	
	/**
	 * Cust implemented fadeOut method.
	 * @param duration
	 */
	final void custFadeOutAnimation(int duration) {
		// Runs on the calling thread, which is the fade-out thread, and posts one one-pixel shrink
		// per step. For example, height 53 and duration 1000 give 53 steps with 1000/53 = 18 ms of
		// sleep between them, roughly 954 ms in all.
		if (webView != null) {
			final int orgHeight = height;
			int delay;
			// One step per pixel of the starting height: the UI thread owns height, so the loop
			// counts its own steps instead of reading it.
			int steps = orgHeight;
			try {
				do {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Height is changed only on the UI thread, so each posted step shrinks
							// the current value.
							LorveraInAppBanner.this.height = LorveraInAppBanner.this.height - 1;
							LorveraInAppBanner.super.setLayoutParams(new LayoutParams(width, height));
							if (LorveraInAppBanner.this.height <= 0) {
								LorveraInAppBanner.this.setVisibility(GONE);
							}
						}
					});
					try {
						// orgHeight of 0 throws ArithmeticException, which is logged; the single
						// step posted above hides the view.
						delay = duration / orgHeight;
						Thread.sleep(delay);
					}
					catch (Exception thsle) {
						LogController.error("[LorveraInAppBanner] custFadeOutAnimation()", thsle);
					}
				} while (--steps > 0);
			}
			catch (Exception e) {
				LogController.error("[LorveraInAppBanner] custFadeOutAnimation()", e);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LorveraInAppBanner.this.setVisibility(GONE);
					}
				});
			}
		}
	}
	
	/**
	 * Getting banner data from lorvera server.
	 */
	private void getLorveraBeanFromServer() {
		// Only fetches when no bean is held. Reload paths clear lorveraBean first so a new fetch
		// happens.
		if (this.lorveraBean == null) {
			// The fetch runs off the UI thread. Any exception is logged, and in that case neither
			// the banner nor the no-ad callback follows.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						lorveraBeanMaker = new LorveraBeanMaker(activity);
						lorveraBean = lorveraBeanMaker.getLorveraBean(activity, adCode, DeviceIDGetter.getDeviceId(activity), width);
						boolean showBanner = LorveraBannerController.isShowBanner(lorveraBean);
						LogController.info("[LorveraBanner] requestAd: adCode = [" + adCode + "], showBanner = [" + showBanner + "]");
						if (showBanner && activity != null) {
							LogController.info("[LorveraBanner] requestAd: adCode = [" + adCode + "], ID = [" + lorveraBean.id + "]");
							if (!activity.isFinishing()) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// setWebView runs on the UI thread, and the handler post
										// afterwards tries the load once the WebView exists.
										setWebView();
										handler.post(new Runnable() {
											@Override
											public void run() {
												loadBannerData(lorveraBean);
											}
										});
									}
								});
							}
						}
						else {
							// Covers both a bean that should not be shown and a null activity. The
							// callback sees the current adCode.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (LorveraInAppBanner.this.lorveraNoAdCallback != null) {
										LogController.debug("[LorveraInAppBanner] invoke openNoAdCallback, adCode = ["
											+ LorveraInAppBanner.this.adCode + "]");
										LorveraInAppBanner.this.lorveraNoAdCallback.openNoAdCallback(LorveraInAppBanner.this.adCode);
									}
								}
							});
						}
					}
					catch (Exception e) {
						LogController.error("[LorveraInAppBanner] getLorveraBeanFromServer()", e);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Method to load banner data.
	 * @param lorveraBean
	 */
	final void loadBannerData(final LorveraBean lorveraBean) {
		// Skipped until onDraw has run at least once and setWebView has made the WebView; each of
		// them calls this again, so whichever of fetch or first draw happens last triggers the load.
		if ((lorveraBean != null) && onDrawInit && (webView != null)) {
			// The load runs on its own thread because webViewLoadByScript sleeps between its two
			// UI posts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String link = lorveraBean.link;
					if (link != null) {
						if (link.trim().length() != 0) {
							webViewLoadByLink(link);
						}
						else {
							webViewLoadByScript(lorveraBean);
						}
					}
					else {
						webViewLoadByScript(lorveraBean);
					}
					// Both calls do nothing unless their setters have enabled them, so every
					// successful load can restart fade-out and auto-reload.
					startFadeOutDelay();
					startAutoReloadBanner();
					LogController.debug("[LorveraInAppBanner] loadBannerData(): lorveraBean = ["
							+ (lorveraBean == null? "" : lorveraBean.id) + "]");
				}
			}).start();
		}
	}
	
	/**
	 * Method to invoke auto reload banner.
	 */
	final void reloadBannerByAutoReload(String adCode) {
		LogController.info("[LorveraBanner] autoReload: adCode = [" + adCode + "]");
		// With this flag set, the load that follows does not start a second reload thread, since
		// startAutoReloadBanner requires it to be false.
		this.loadBannerByAutoReload = true;
		reloadBannerProcess(adCode);
	}
	
	/**
	 * Reload banner process.
	 * @param adCode
	 */
	private void reloadBannerProcess(String adCode) {
		// Clearing the bean makes getLorveraBeanFromServer fetch again; it skips the fetch while a
		// bean is held.
		this.lorveraBean = null;
		this.adCode = adCode;
		getLorveraBeanFromServer();
	}
	
	/**
	 * Ignores layout params set from outside; the banner sets its own size.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
	}
	
	/**
	 * Set the banner layout size.
	 */
	private void setLayoutSzie() {
		super.setLayoutParams(new LayoutParams(width, height));
	}
	
	/**
	 * Set banner.
	 */
	final void setWebView() {
		// Builds the WebView only once; a reload reuses the same WebView.
		if (webView == null) {
			setLayoutSzie();
			invalidate();
			// The application context is used rather than the activity. The destroy override also
			// hides the view.
			webView = new WebView(activity.getApplicationContext()) {
				@Override
				public void destroy() {
					setVisibility(GONE);
					super.destroy();
				}
			};
			// With a fixed seed, every banner gets the same view id.
			Random ran = new Random(19890616);
			int id = ran.nextInt();
			webView.setId(id);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			// The client receives the in-app callback held at this moment, so
			// setLorveraInAppCallback must be called before the first bean arrives to reach this
			// client.
			lorveraLandingWebViewClient = new LorveraPopupWebViewClient(
					activity, LorveraPopupWebViewClient.LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_IMAGE,
					lorveraInAppCallback);
			lorveraLandingWebViewClient.setLorveraPopupWebViewCallback(this);
			webView.setWebViewClient(lorveraLandingWebViewClient);
			webViewLayoutParams = new LayoutParams(width, height);
			
			// Bottom gravity keeps the WebView's lower edge on the container's lower edge while
			// custFadeOutAnimation shrinks the height, so the top is cut off first. Top gravity
			// does the reverse.
			if (currentFadeOutDirection != null) {
				if (currentFadeOutDirection.equals(FADE_OUT_DIRECTION.OUT_TO_TOP)) {
					webViewLayoutParams.gravity = Gravity.BOTTOM;
				}
				else if (currentFadeOutDirection.equals(FADE_OUT_DIRECTION.OUT_TO_BOTTOM)) {
					webViewLayoutParams.gravity = Gravity.TOP;
				}
			}
			else {
				webViewLayoutParams.gravity = Gravity.BOTTOM;
			}
			addView(webView, webViewLayoutParams);
		}
	}
	
    /**
     * Open lorvera in app browser.
     */
	@Override
	public void openLorveraBrowser(String url) {
		try {
			// A null url or a finishing activity does nothing, and exceptions are only logged.
			if ((url != null)&&(activity != null)) {
				if (!activity.isFinishing()) {
					Intent intent = new Intent(activity, LorveraBrowserActivity.class);
					intent.putExtra("lorvera_url_intent_key", url);
					intent.putExtra(LORVERA_IN_APP_BANNER_KEY, true);
					activity.startActivity(intent);
				}
			}
		}
		catch (Exception e) {
			LogController.error("[LorveraInAppBanner] openLorveraBrowser()", e);
		}
	}
	
	/**
	 * Web view client of the banner.
	 */
	private LorveraPopupWebViewClient lorveraLandingWebViewClient;
	
	/**
	 * Method to start auto reload banner.
	 */
	final void startAutoReloadBanner() {
		// Starts only when reload is enabled, the load was not itself an auto-reload, and no
		// reload thread exists yet.
		if (reloadBannerSetted && !loadBannerByAutoReload) {
			if (reloadBannerThread == null) {
				if (activity != null) {
					reloadBannerThread = new Thread(new Runnable() {
						@Override
						public void run() {
							LogController.debug("[LorveraInAppBanner] startAutoReloadBanner(): run() ...");
							long startTime = Calendar.getInstance().getTimeInMillis();
							long currentTime;
							boolean breakLoop;
							// Checks every 200 ms. With the default 20000 ms interval, a reload
							// fires after about 100 checks in the foreground.
							do {
								try {
									Thread.sleep(200);
								} catch (InterruptedException ie) {
									LogController.error("[LorveraInAppBanner] startAutoReloadBanner()",ie);
								}
								if (activity != null) {
									// startTime is not reset while the activity is in the
									// background, so after a long stay there the first foreground
									// check reloads at once.
									if (!LorveraActivityMonitor.getInstance(activity).isInBackground()) {
										currentTime = Calendar.getInstance().getTimeInMillis();
										long period = currentTime - startTime;
										if ((period >= _intervalTime) && !activity.isFinishing()
												&& reloadBannerSetted && (getVisibility() == VISIBLE)) {
											reloadBannerByAutoReload(adCode);
											startTime = currentTime;	
										}
										breakLoop = !reloadBannerSetted;
									}
									// Activity is in background.
									else {
										try {
											Thread.sleep(sleepTimeInBackground);
										} catch (InterruptedException ie) {
											LogController.error("[LorveraInAppBanner] startAutoReloadBanner()",ie);
										}
										breakLoop = !reloadBannerSetted;
									}
								}
								else {
									breakLoop = !reloadBannerSetted;
								}
							} while ((!activity.isFinishing()) && (!breakLoop));
							LogController.debug("[LorveraInAppBanner] startAutoReloadBanner(): run() ... end");
							
							// By the time the stop runs on the handler, the loop has already
							// ended, so the join there returns promptly and clears the thread
							// field for a later start.
							handler.post(new Runnable() {
								@Override
								public void run() {
									stopAutoReloadBannerThread();
								}
							});
						}
					});
					reloadBannerThread.start();
				}
			}
		}
	}
	
	/**
	 * Method to start fade out delay.
	 */
	final void startFadeOutDelay() {
		// Each call starts its own thread, which checks every 500 ms. For example, delay 3000
		// fades after the sixth check, about 3000 to 3500 ms in. A finishing activity ends the
		// wait without any fade.
		if (fadeOutSetted) {
			new Thread(new Runnable() {
				public void run() {
					boolean realFadeOut = false;
					long startTime = Calendar.getInstance().getTimeInMillis();
					long fp;
					do {
						try {
							Thread.sleep(500);
						}
						catch (InterruptedException thsle) {
							LogController.error("[LorveraInAppBanner] startFadeOutDelay()", thsle);
						}
						fp = Calendar.getInstance().getTimeInMillis() - startTime;
						realFadeOut = (activity.isFinishing() || (fp >= delay));
					} while (!realFadeOut);
					
					if (!activity.isFinishing())  {
						custFadeOutAnimation(durationMillis);
					}
				}
			}).start();
		}
	}
	
	final void stopAutoReloadBannerThread() {
		// Clearing the flag first makes the reload loop exit within one check, so the join below
		// can finish. An interrupt retries the join.
		reloadBannerSetted = false;
		loadBannerByAutoReload = false;
		if (reloadBannerThread != null) {
			boolean success = false;
			do {
				try {
					LogController.debug("[LorveraInAppBanner] stopAutoReloadBannerThread(): reloadBannerThread.join()");
					reloadBannerThread.join();
					reloadBannerThread = null;
					success = true;
				} catch (InterruptedException ie) {
					LogController.error("[LorveraInAppBanner] stopAutoReloadBannerThread()", ie);
				}
			} while (!success);
		}
	}

	final void webViewLoadByLink(final String link) {
		LogController.debug("[LorveraInAppBanner] webViewLoadByLink(): link = [" + link + "]");
		// The client's content type is set before the URL load, so the client sees the new type
		// for this page.
		lorveraLandingWebViewClient.setContentType(LorveraPopupWebViewClient.LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_HTML);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(link);
			}
		});
	}
	
	final void webViewLoadByScript(LorveraBean lorveraBean) {
		LogController.debug("[LorveraInAppBanner] webViewLoadByScript(): img = ["
				+ lorveraBean.imageUrl + "], url = [" + lorveraBean.landingUrl + "]");
		lorveraLandingWebViewClient.setContentType(LorveraPopupWebViewClient.LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_IMAGE);
		// Must run off the UI thread because of the 200 ms sleep below. An empty page is posted
		// first, then the generated HTML, each on the UI thread.
		final String bannerScript = LorveraBannerHtmlMaker.make(lorveraBean.imageUrl, lorveraBean.landingUrl, -1, -1);
		LogController.debug("[LorveraInAppBanner] webViewLoadByScript(): bannerScript = ["
				+ bannerScript + "]");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadData("<html></html>", "text/html", "utf-8");
			}
		});
		try {
			Thread.sleep(200);
		}
		catch (InterruptedException thsle) {
			LogController.error("[LorveraInAppBanner] webViewLoadByScript()", thsle);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadData(bannerScript, "text/html", "utf-8");
			}
		});

	}
	
	/**
	 * Method to destory banner.
	 */
	public void destoryBanner(){
		// Clearing webView lets a later fetch build a new WebView and makes loadBannerData skip
		// until then.
		if (this.webView != null) {
			LogController.debug("[LorveraInAppBanner] destoryBanner()");
			this.webView.destroy();
			this.webView = null;
		}
	}
	
	/**
	 * when it is the first drawing on screen, start to load the
	 * banner with the retrieved lorvera banner bean.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Only the first draw posts a load attempt. If the bean has not arrived yet, the fetch's
		// own post does the load later.
		if (!onDrawInit) {
			onDrawInit = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadBannerData(lorveraBean);
				}
			});
		}
		super.onDraw(canvas);
	}
	
	/* Lorvera In-App Call Back */
	private LorveraInAppCallback lorveraInAppCallback = null;
	public void setLorveraInAppCallback(LorveraInAppCallback lorveraInAppCallback) {
		this.lorveraInAppCallback = lorveraInAppCallback;
	}
	
	/* Lorvera No Ad Callback */
	LorveraNoAdCallback lorveraNoAdCallback = null;
	public void setLorveraNoAdCallback(LorveraNoAdCallback lorveraNoAdCallback) {
		this.lorveraNoAdCallback = lorveraNoAdCallback;
	}
	
	
	/**
	 * Swing out delay method.
	 * 
	 * @param delay, is the millis which waits before the banner is swinged out.
	 * @param durationMillis, is the millis for the fading out.
	 */
	public void setFadeOutDelay(int delay, int durationMillis) {
		// If the WebView already exists, the fade starts now; otherwise it starts when
		// loadBannerData runs.
		this.delay = delay;
		this.durationMillis = durationMillis;
		fadeOutSetted = true;
		if (webView != null) {
			startFadeOutDelay();
		}
	}
	
	/**
	 * Setting auto reload banner.
	 * 
	 * setAutoReloadBanner(10000);
	 *   Reload the banner every 10 seconds.
	 *   
	 * setAutoReloadBanner(0) or a negative value;
	 *   Don't auto reload banner.
	 *   
	 * @param millis
	 */
	public void setAutoReloadBanner(int millis) {
		// For example, 10000 sets the interval to 10000 and raises the background sleep from 1000
		// to 5000. The background sleep is never lowered. The change reaches a new reload thread
		// only at the next load, and 0 stops a running loop.
		if (millis <= 0) {
			reloadBannerSetted = false;
		}
		else { 
			_intervalTime = millis;
			if (sleepTimeInBackground < _intervalTime / 2) {
				sleepTimeInBackground = _intervalTime / 2;
			}
			reloadBannerSetted = true;
		}
	}
	
	/**
	 * Reload new banner.
	 * 
	 * @param adCode, is the new ad code, which should be reloaded.
	 */
	public void reloadBanner(String adCode) {
		LogController.info("[LorveraBanner] reload: adCode = [" + adCode + "]");
		// Clearing the flag lets the load that follows start a reload thread, if reload is enabled
		// and none is running.
		this.loadBannerByAutoReload = false;
		reloadBannerProcess(adCode);
	}
}
