/*
 * Shows an ad popup in portrait orientation: a translucent main layout holds a LandingView with
 * the shared WebView, and above it an overlay area with a close button. On creation the activity
 * reads the starting mode, an optional bean and an ad code from the intent extras. It takes sizes
 * from LorveraInfomationGetter and the class to start next from manifest metadata. LandingView
 * either fetches a bean on a worker thread or uses the one passed in, attaches the WebView, then
 * loads the bean's link as a page or as HTML built from its image and landing URLs. Closing plays
 * a fade-and-shrink animation, after which the activity either starts the configured class or just
 * finishes, depending on the starting mode.
 */
package com.lorvera.android.activity;

import lorvera.sdk.bean.LorveraBean;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.util.AttributeSet;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lorvera.android.logcontroller.LogController;
import com.lorvera.android.staticclass.LorveraActivityMonitor;
import com.lorvera.android.tools.AndroidAPILevelGetter;
import com.lorvera.android.tools.DeviceIDGetter;
import com.lorvera.android.tools.LorveraBannerController;
import com.lorvera.android.tools.LorveraBannerHtmlMaker;
import com.lorvera.android.tools.LorveraBeanMaker;
import com.lorvera.android.tools.LorveraInfomationGetter;
import com.lorvera.android.util.ImageUtil;
import com.lorvera.android.view.LorveraPopupWebViewCallback;
import com.lorvera.android.view.LorveraPopupWebViewClient;
import com.lorvera.android.view.LorveraPopupWebViewClient.LORVERA_WEBVIEW_CONTENT_TYPE;
import com.lorvera.android.view.LorveraPopupWebViewMaker;
import com.lorvera.android.view.LorveraWebChromeClient;

public class LorveraPopupActivity extends LorveraSuperActivity {
	
	/**
	 * Reads and writes the activity's bean, bean maker, sizes and layout fields directly, so the
	 * activity must set its sizes and main layout before creating it.
	 */
	static class LandingView extends FrameLayout implements 
		LorveraPopupWebViewCallback {
		
		final LorveraPopupActivity activity;
		
		String adCode = null;
		
		private WebView lorveraPopupWebView;
		private LorveraPopupWebViewClient lorveraPopupWebViewClient;
		private LorveraWebChromeClient lorveraWebChromeClient;
		
		/**
		 * Set to true only on the path that follows a worker-thread fetch, just before
		 * loadBannerData is posted.
		 */
		private boolean serverInit = false;
		
		private boolean onDrawInit = false;
		
		/**
		 * Becomes true once content has been handed to the WebView. loadBannerData skips loading
		 * while it is true, and reloadBannerData clears it so a refetched bean can load.
		 */
		private boolean bannerDrawBefore = false;
		
		/**
		 * Supplied by setWebViewLayout, which builds it on the UI thread. reDrawWebViewAndContent
		 * posts the content load through it.
		 */
		private Handler handler;
		
		/**
		 * Leaves handler and adCode null and starts no load, unlike the other constructor.
		 */
		public LandingView(
				LorveraPopupActivity activity,
				Context context,
				AttributeSet attrs) {
			super(context, attrs);
			this.activity = activity;
			setWillNotDraw(false);
		}

		/**
		 * Stores the ad code and handler before init runs, because init may start the fetch whose
		 * result is later posted through the handler.
		 */
		public LandingView(
				LorveraPopupActivity activity,
				Context context,
				Handler handler, 
				String adCode) {
			super(context);
			this.activity = activity;
			setWillNotDraw(false);
			
			// Replaces any earlier bean maker on the activity; the worker thread in
			// getLorveraBeanFromServer reads it from there.
			activity.lorveraBeanMaker = new LorveraBeanMaker(activity);
			setAdCode(adCode);
			
			this.handler = handler;
			init();
		}
		
		/**
		 * With no bean, the fetch runs on a worker thread and the result is posted back to the UI
		 * thread. A bean already passed in comes from LorveraActivityMonitor once the shared
		 * WebView has finished loading its page, so only the view is attached.
		 */
		private void getLorveraBeanFromServer() {
			if (activity.lorveraBean == null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The bean is written on the worker thread and read only in the Runnables
						// posted to the UI thread after this assignment.
						activity.lorveraBean = 
							activity.lorveraBeanMaker.getLorveraBean(activity, 
																adCode, 
																DeviceIDGetter.getDeviceId(activity),
																activity.screenSize.getWidth());
						
						// When isShowBanner says no, the popup closes without attaching any
						// WebView.
						boolean showBanner = LorveraBannerController.isShowBanner(activity.lorveraBean);
						LogController.info("[LorveraPopup] requestAd: adCode = [" + adCode + "], showBanner = [" + showBanner + "]");
						
						if (showBanner) {
							LogController.info("[LorveraPopup] requestAd: adCode = [" + adCode + "], ID = [" + activity.lorveraBean.id + "]");
							
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									reDrawWebViewAndContent(true);
								}
							});
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.closeBanner();
								}
							});
						}
					}
				}).start();
			} else {
				reDrawWebViewAndContent(false);
			}
		}
		
		private void init() {
			// Without an ad code nothing is fetched or attached, even when a bean came in the
			// intent; only the close button is placed.
			if (adCode != null) {
				getLorveraBeanFromServer();
			}
			activity.setCloseButton();
		}
		
		/**
		 * Synchronized on this view, but the actual WebView load is posted to the UI thread. A
		 * link that is non-null and non-blank loads as a page. Otherwise the bean's image and
		 * landing URLs are wrapped in HTML. For example, a link of "  " trims to length 0 and
		 * takes the HTML path.
		 */
		final synchronized void loadBannerData(final LorveraBean lorveraBean) {
			LogController.debug("[LorveraPopupActivity.LandingView] loadBannerData(): lorveraBean = [" + (lorveraBean == null ?  "" : lorveraBean.toString()) + "] )");
			if (lorveraBean != null && !bannerDrawBefore) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final String url = lorveraBean.link;
						LogController.debug("LorveraPopupActivity.LandingView] loadBannerData(): run() - lorveraBean = ["  + (lorveraBean == null ?  "null" : lorveraBean.toString()) + "]");
						if (url != null) {
							if (url.trim().length() != 0) {
								webViewLoadByLink(url);
								return;
							}
						}

						webViewLoadByScript(lorveraBean);
					}
				});
			}

			if (serverInit && onDrawInit) {
				if (lorveraBean == null) {
					activity.closeBanner();
				}
			}
		}
		
		/**
		 * Attaches the WebView and recreates the close button. Only when redraw is true does it
		 * mark serverInit and queue loadBannerData. With false, the view is attached but no
		 * content load is queued here.
		 */
		final void reDrawWebViewAndContent(boolean redraw) {
			LogController.debug("[LorveraPopupActivity.LandingView] reDrawWebViewAndContent( redraw = [" + redraw + "] )");
			
			// Skips attaching when the activity is already finishing, such as after an early
			// finish in onCreate.
			if (!activity.isFinishing()) {
				setWebView();
				activity.setCloseButton();
				if (redraw) {
					serverInit = true;
					// Queued on the handler rather than called directly, so the load runs in a
					// later message, after the view attached above.
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadBannerData(activity.lorveraBean);
						}
					});
				}
			}
		}
		
		/**
		 * Clears the bean and flags so getLorveraBeanFromServer fetches again instead of reusing
		 * the old ad.
		 */
		final synchronized void reloadBannerData() {
			// Removes both this view and webViewArea from the main layout. setWebViewLayout then
			// re-adds the same instances, which would fail if they still had a parent.
			activity.mainLayout.removeAllViews();
			activity.lorveraBean = null;
			serverInit = false;
			bannerDrawBefore = false;
			activity.setWebViewLayout();
			getLorveraBeanFromServer();
		}

		/**
		 * The WebView and its clients are shared static instances from LorveraPopupWebViewMaker. If
		 * any one of them is missing, the popup closes instead of showing.
		 */
		private void setWebView() {
			lorveraPopupWebView = LorveraPopupWebViewMaker.lorveraPopupWebView;
			lorveraPopupWebViewClient = LorveraPopupWebViewMaker.lorveraPopupWebViewClient;
			lorveraWebChromeClient = LorveraPopupWebViewMaker.lorveraWebChromeClient;

			if (lorveraPopupWebView != null && lorveraPopupWebViewClient != null && lorveraWebChromeClient != null) {
				// On touch-down it records the touch in the static flag and gives the WebView
				// focus. Returning false lets the WebView still handle the touch itself.
				lorveraPopupWebView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
					    case MotionEvent.ACTION_DOWN:
					    	backgroundWebViewClicked = true;
					    	if (!v.isFocused()) {
					    		v.requestFocus();
					    	}
					        break;
					    }
					    return false;
					}
				});
				
				// Routes client callbacks such as openLorveraBrowser to this view, and custom-view
				// hooks to the activity.
				lorveraPopupWebViewClient.setLorveraPopupWebViewCallback(this);
				lorveraWebChromeClient.setLorveraSuperActivity(activity);

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(activity.webViewWidth, activity.webViewHeight);
				layoutParams.gravity = Gravity.CENTER;

				// Clears this view first because the same shared WebView is attached again on
				// every redraw. Adding a view that already has a parent throws
				// IllegalStateException.
				removeAllViews();
				addView(lorveraPopupWebView, layoutParams);
				lorveraPopupWebView.requestFocus();
			} else {
				activity.closeBanner();
			}
		}

		/**
		 * Marks the content as HTML before loading, so the client knows the URL is a full page.
		 */
		final void webViewLoadByLink(String url) {
			if (lorveraPopupWebViewClient != null) {
				lorveraPopupWebViewClient.setContentType(LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_HTML);
				lorveraPopupWebView.loadUrl(url);
				bannerDrawBefore = true;
			}
		}

		/**
		 * Marks the content as an image, then loads markup sized to htmlWidth by htmlHeight. When
		 * the WebView is null, nothing loads but the flag is still set.
		 */
		final void webViewLoadByScript(LorveraBean lorvera) {
			if (lorveraPopupWebViewClient != null) {
				lorveraPopupWebViewClient.setContentType(LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_IMAGE);
				String html = LorveraBannerHtmlMaker.make(lorvera.imageUrl, lorvera.landingUrl, activity.htmlWidth, activity.htmlHeight);
				if (lorveraPopupWebView != null) {
					lorveraPopupWebView.loadData(html, "text/html", "utf-8");
				}
				bannerDrawBefore = true;
			}
		}

		/**
		 * Back steps through three levels: it first leaves a custom view, then goes back in
		 * WebView history, and only then reports true so the popup closes. With no WebView it
		 * always reports true.
		 */
		public boolean backPressedAndNeedToClose() {
			boolean needToClose = false;

			if (lorveraPopupWebView != null) {
				if (lorveraWebChromeClient != null && lorveraWebChromeClient.isInCustomView()) {
					lorveraWebChromeClient.onHideCustomView();
				} else {
					if (lorveraPopupWebView.canGoBack()) {
						lorveraPopupWebView.goBack();
					} else {
						needToClose = true;
					}
				}
			} else {
				needToClose = true;
			}

			return needToClose;
		}
		
		/**
		 * After this, lorveraPopupWebView is null, so a later back press reports that the popup
		 * should close.
		 */
		public void destoryWebView() {
			if (lorveraPopupWebView != null) {
				lorveraPopupWebView.destroy();
				lorveraPopupWebView = null;
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			LogController.debug("[LorveraPopupActivity.LandingView] onDraw( Canvas )");
			super.onDraw(canvas);
		}
		
		@Override
		public void openLorveraBrowser(String url) {
			LogController.debug("[LorveraPopupActivity.LandingView] openLorveraBrowser( url = [" + url + "] )");
			// A null URL is ignored and opens nothing.
			if (url != null) {
				if (lorveraPopupWebView != null) {
					// Clears the popup's content before the link opens in LorveraBrowserActivity. A
					// matching result code closes the popup in onActivityResult.
					lorveraPopupWebView.clearView();
				}
				
				Intent intent = new Intent(getContext(), LorveraBrowserActivity.class);
				intent.putExtra("lorvera_url_intent_key", url);
				activity.startActivityForResult(intent, LORVERA_POPUP_ACTIVITY_REQUEST_CODE);
			}
		}
		
		public void setAdCode(String adCode) {
	    	this.adCode = adCode;
	    }
	}
	
	/**
	 * Keys for the intent extras that onCreate reads; the popup's starter must use the same
	 * strings.
	 */
	public static final String LORVERA_POPUP_STARTING_MODE_KEY = "lorvera_popup_starting_mode_key";
	public static final String LORVERA_POPUP_LORVERA_BEAN_KEY = "lorvera_popup_lorvera_bean_key";
	public static final String LORVERA_POPUP_DYNAMIC_AD_CODE_KEY = "lorvera_popup_ad_code_key";
	private String adCode = null;

	/**
	 * The request code pairs with the result code below. The popup closes only when the browser
	 * activity returns with exactly this result code.
	 */
	public static final int LORVERA_POPUP_ACTIVITY_REQUEST_CODE = 62511;
	public static final int LORVERA_POPUP_ACTIVITY_RESULT_CODE = 65874;
	
	/**
	 * Chooses what closeBanner does once its animation ends: start the configured class, or simply
	 * finish.
	 */
	public static final int START_POPUP_MODE_FIRST_TIME = 0;
	public static final int START_POPUP_MODE_FROM_RESUME = 1;

	/**
	 * Read from the application metadata entry "direction_class_name".
	 */
	String directionClassName = null;
	
	/**
	 * Ensures the start-or-finish step after the close animation runs at most once per instance.
	 */
	boolean appStarted = false;

	private LandingView landingView;
	FrameLayout mainLayout;

	int currentStartingMode = START_POPUP_MODE_FIRST_TIME;

	private FrameLayout webViewArea;
	
	private ImageView closeButton;
	private Bitmap closeBitmap;
	
	private boolean activityStopped = false;

	int webViewWidth = 0;
	int webViewHeight = 0;
	
	int htmlWidth = 0;
	int htmlHeight = 0;
	
	/**
	 * Stops a second close animation from starting while one is running; it is cleared when the
	 * animation ends.
	 */
	boolean popupClosing = false;
	
	/**
	 * Set when onCreate asks for portrait, so that onStop does not finish this instance.
	 */
	private boolean willProcessOrientation = false;
	
	/**
	 * Static, so it is shared across instances; it is set on any touch-down in the WebView and
	 * nothing here clears it.
	 */
	public static boolean backgroundWebViewClicked = false;

	LorveraBean lorveraBean;
	LorveraBeanMaker lorveraBeanMaker;
	private LorveraInfomationGetter lorveraAdCodeGetter;
	
	/**
	 * Fades alpha from 1 to 0 and scales from 1 to 0.5 around the centre, both over 200 ms.
	 * fillAfter keeps the faded, shrunk state after the animation ends.
	 */
	final synchronized void closeBanner() {
		if (!popupClosing) {
			popupClosing = true;

			AnimationSet as = new AnimationSet(true);

			final float startOffsetAlpha = 1f;
			final float endOffsetAlpha = 0f;

			AlphaAnimation alphaAnimation = 
				new AlphaAnimation(startOffsetAlpha, endOffsetAlpha);

			alphaAnimation.setDuration(200);
			alphaAnimation.setFillAfter(true);
			as.addAnimation(alphaAnimation);

			ScaleAnimation s = new ScaleAnimation(
					1.0F, 0.5F, 
					1.0F, 0.5F, 
					ScaleAnimation.RELATIVE_TO_SELF, 0.5F, 
					ScaleAnimation.RELATIVE_TO_SELF, 0.5F
			);

			s.setDuration(200);
			s.setFillAfter(true);
			as.addAnimation(s);

			mainLayout.startAnimation(as);
			as.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (!appStarted) {
						appStarted = true;
						if (currentStartingMode == START_POPUP_MODE_FIRST_TIME) {
							// In first-time mode with no configured class, the animation only
							// hides the layout and the activity stays open.
							if (directionClassName != null) {
								LogController.debug("[LorveraPopupActivity] closeBanner(): start up application");
								// Starts the configured class by explicit name, then finishes so
								// the popup leaves the back stack.
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setClassName(LorveraPopupActivity.this, directionClassName);
								startActivity(intent);
								finish();
							}
						} else if (currentStartingMode == START_POPUP_MODE_FROM_RESUME) {
							finish();
						}
					}
					popupClosing = false;
				}
			});

			// The layout is hidden at once, but the animation still plays, because a parent draws
			// a child that has an animation attached even while it is invisible.
			mainLayout.setVisibility(View.INVISIBLE);
		} 
	}

	/**
	 * Missing metadata makes the bundle null. The exception is caught and logged, and
	 * directionClassName stays null.
	 */
	private void getInformationFromMetaData() {
		try {
			ApplicationInfo applicationInfo = 
				this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = applicationInfo.metaData;
			directionClassName = bundle.getString("direction_class_name");
		} catch (Exception e) {
			LogController.error("[LorveraPopupActivity] getInformationFromMetaData()", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == LORVERA_POPUP_ACTIVITY_REQUEST_CODE && resultCode == LORVERA_POPUP_ACTIVITY_RESULT_CODE) {
			closeBanner();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Marks the popup page as showing; onDestroy clears the mark again.
		LorveraActivityMonitor.setLorveraPopupPageState(true);
		
		LogController.debug("[LorveraPopupActivity] onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!AndroidAPILevelGetter.enableLorveraBanner()) {
			LogController.debug("[LorveraPopupActivity] onCreate(): Disable show lorvera popup on Android 3.x");
			finish();
		} else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			willProcessOrientation = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			try {
				// With no extras, the exception is caught and the defaults remain: getInt's 0
				// means START_POPUP_MODE_FIRST_TIME, and the bean and ad code stay null.
				Bundle bundle = getIntent().getExtras();
				currentStartingMode = bundle.getInt(LORVERA_POPUP_STARTING_MODE_KEY);
				lorveraBean = (LorveraBean) bundle.get(LORVERA_POPUP_LORVERA_BEAN_KEY);
				adCode = bundle.getString(LORVERA_POPUP_DYNAMIC_AD_CODE_KEY);
				
				LogController.debug("[LorveraPopupActivity] onCreate(): lorveraBean = [" + (lorveraBean == null ?  "null" : lorveraBean.id + "]"));
			} catch(Exception e) {
				LogController.error("[LorveraPopupActivity] onCreate()", e);
			}

			// Sizes must be read before the layout is built, since LandingView and the layout
			// params use them.
			lorveraAdCodeGetter = new LorveraInfomationGetter(this);

			webViewWidth = lorveraAdCodeGetter.getWebViewWidth();
			webViewHeight = lorveraAdCodeGetter.getWebViewHeight();
			
			htmlWidth = lorveraAdCodeGetter.getHtmlWidth();
			htmlHeight = lorveraAdCodeGetter.getHtmlHeight();

			getInformationFromMetaData();
			// Order matters: mainLayout must exist before setWebViewLayout adds to it. The close
			// button is placed last, because the earlier calls from LandingView on first layout
			// run before webViewArea exists and add nothing.
			setMainLayout();
			setWebViewLayout();
			setCloseButton();
		}
	}
	
	@Override
	protected void onDestroy() {
		LogController.debug("[LorveraPopupActivity] onDestroy()");
		if (landingView != null) {
			landingView.destoryWebView();
		}
		LorveraActivityMonitor.setLorveraPopupPageState(false);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back either steps inside the WebView or closes with the animation. Every key returns
		// false, and super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (landingView != null) {
				if (landingView.backPressedAndNeedToClose()) {
					closeBanner();
				}
			} else {
				closeBanner();
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		// The ad is refetched only when this same instance resumes after a stop; the first resume
		// keeps the load started in onCreate.
		if (activityStopped) {
			activityStopped = false;
			if (landingView != null) {
				landingView.reloadBannerData();
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		activityStopped = true;

		super.onStop();
		// Any stop finishes the popup, except while the portrait request is pending.
		if (!willProcessOrientation) {
			finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Creates a new button on each call, which replaces the previous one in webViewArea. The bitmap
	 * is loaded once and then reused.
	 */
	final void setCloseButton() {
		if (closeBitmap == null) {
			closeBitmap = ImageUtil.getAssetBitmap(this, "lorvera_image_close_button");
		}
		if (webViewArea != null) {
			webViewArea.removeView(closeButton);
		}
    	closeButton = new ImageView(this);
    	closeButton.setScaleType(ScaleType.CENTER_INSIDE);
    	if (closeBitmap != null) {
    		closeButton.setImageBitmap(closeBitmap);
    	}
    	FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Pins the button to the top-right of an area sized like the WebView.
		fl.gravity = Gravity.RIGHT | Gravity.TOP;
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBanner();
			}
		});
		if (webViewArea != null) {
			webViewArea.addView(closeButton, fl);
		}
    }
	
	private void setMainLayout() {
		mainLayout = new FrameLayout(this);
		// ARGB white at alpha 0xE6, about 90% opaque.
		mainLayout.setBackgroundColor(0xE6FFFFFF);
		
		mainLayout.setVisibility(View.INVISIBLE);
		setContentView(mainLayout);
		
		// The opening mirrors closeBanner: alpha 0.4 to 1 and scale 0.5 to 1 around the centre,
		// over 200 ms.
		AnimationSet as = new AnimationSet(true);
		
		final float startOffsetAlpha = 0.4F;
		final float endOffsetAlpha = 1f;
		
		AlphaAnimation alphaAnimation = 
			new AlphaAnimation(startOffsetAlpha, endOffsetAlpha);
		
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		as.addAnimation(alphaAnimation);
		
		ScaleAnimation s = new ScaleAnimation(
				0.5F, 1.0F, 
				0.5F, 1.0F, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F
        );
        
		s.setDuration(200);
		s.setFillAfter(true);
        as.addAnimation(s);
		
        mainLayout.startAnimation(as);
        
        mainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reuses the existing LandingView and overlay area. webViewArea is added after landingView, so
	 * it draws on top and keeps the close button above the ad.
	 */
	final void setWebViewLayout() {
		if (landingView == null) {
			landingView = new LandingView(this, this, new Handler(), adCode);
		}

		landingView.setBackgroundColor(Color.WHITE);

		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(webViewWidth, webViewHeight);
		fl.gravity = Gravity.CENTER;
		mainLayout.addView(landingView, fl);
		if (webViewArea == null) {
			webViewArea = new FrameLayout(this);
		}
		fl = new FrameLayout.LayoutParams(webViewWidth, webViewHeight);
		fl.gravity = Gravity.CENTER;
		mainLayout.addView(webViewArea, fl);
	}
	
	@Override
	public void endHideElementsByCustomView() {
		if (closeButton != null) {
			closeButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void startHideElementsByCustomView() {
		if (closeButton != null) {
			closeButton.setVisibility(View.INVISIBLE);
		}
	}
}
