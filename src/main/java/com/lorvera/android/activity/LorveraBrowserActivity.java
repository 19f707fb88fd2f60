/*
 * Shows a full-screen in-app browser. The activity builds a LorveraBrowser view that stacks a
 * WebView area above a bitmap footer, then lays a clickable close area and a thin progress bar
 * over it. The web clients call back through the LorveraBrowserCallback methods to report
 * progress, hide or restore the footer for custom views, and close the screen. The back key first
 * leaves a custom view, then steps back in history, and only then closes. onCreate builds the UI
 * only while the screen is in portrait, and onStop finishes the activity unless it was closed by
 * the button or is switching orientation.
 */
package com.lorvera.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvera.android.constant.Constant;
import com.lorvera.android.logcontroller.LogController;
import com.lorvera.android.staticclass.LorveraActivityMonitor;
import com.lorvera.android.tools.AndroidAPILevelGetter;
import com.lorvera.android.tools.DipToPixel;
import com.lorvera.android.tools.ScreenSize;
import com.lorvera.android.util.ImageUtil;
import com.lorvera.android.view.LorveraBrowserCallback;
import com.lorvera.android.view.LorveraWebChromeClient;
import com.lorvera.android.view.LorveraWebViewClient;

import java.util.Random;

public class LorveraBrowserActivity extends LorveraSuperActivity implements
		LorveraBrowserCallback {

	/**
	 * Two-band gradient bar: the background bands fill the whole view, and the progress bands
	 * cover a left part whose width is in proportion to the last progress value.
	 */
	class CustomProgressBar extends LinearLayout {

		private GradientDrawable backgroundBottomGradientDrawable;
		private GradientDrawable backgroundTopGradientDrawable;
		private GradientDrawable progressBarBottomGradientDrawable;
		private GradientDrawable progressBarTopGradientDrawable;
		final LorveraBrowserActivity hostActivity;
		private int progressBarWidth;
		private int progress = 0;

		public CustomProgressBar(LorveraBrowserActivity hostActivity, Context context) {
			super(context);
			this.hostActivity = hostActivity;
			// A LinearLayout is a ViewGroup, which skips onDraw by default; without this call
			// neither the background nor the bar would be painted.
			this.setWillNotDraw(false);
			setupBackgroundColor();
			setupProgressBarColor();
		}

		/**
		 * Splits the height in two with integer division, so an odd height gives the extra pixel
		 * to the bottom band. For example, 5 px gives a top band of 0–2 and a bottom band of 2–5.
		 */
		private void drawBackground(Canvas canvas) {
			this.backgroundTopGradientDrawable.setBounds(0, 0,
					this.getWidth(), this.getHeight() / 2);
			this.backgroundTopGradientDrawable.draw(canvas);
			this.backgroundBottomGradientDrawable.setBounds(0,
					this.getHeight() / 2, this.getWidth(), this.getHeight());
			this.backgroundBottomGradientDrawable.draw(canvas);
		}

		private void drawProgressBar(Canvas canvas) {

			// Progress is treated as a percentage of the view width. For example, progress 40 on a
			// 1080 px wide bar gives 432 px; a value above 100 would draw past the right edge.
			this.progressBarWidth = (int) (this.getWidth() * ((float) this.progress / 100));

			this.progressBarTopGradientDrawable.setBounds(0, 0,
					this.progressBarWidth, this.getHeight() / 2);
			this.progressBarTopGradientDrawable.draw(canvas);

			this.progressBarBottomGradientDrawable.setBounds(0,
					this.getHeight() / 2, this.progressBarWidth, this.getHeight());
			this.progressBarBottomGradientDrawable.draw(canvas);
		}

		private void setupBackgroundColor() {
			this.backgroundTopGradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFEAEAEA, 0xFFF2F2F2 });
			this.backgroundBottomGradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFE7E7E7, 0xFFEBEBEB });
		}

		private void setupProgressBarColor() {
			this.progressBarTopGradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFFFE13B, 0xFFFFCC00 });
			this.progressBarBottomGradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFFFA800, 0xFFFFB400 });
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			this.drawBackground(canvas);
			// At progress 0 only the empty track is drawn, because a zero-width bar would add
			// nothing.
			if (this.progress > 0) {
				this.drawProgressBar(canvas);
			}
		}

		/**
		 * Progress 1–99 shows the bar and 100 or more removes it from layout. A value of 0 or less
		 * changes the stored value but leaves visibility as it was. invalidate() always triggers
		 * onDraw with the new width.
		 */
		public void setProgress(int progress) {
			this.progress = progress;

			if (this.progress > 0 && this.progress < 100) {
				this.setVisibility(View.VISIBLE);
			} else if (this.progress >= 100) {
				this.setVisibility(View.GONE);
			}

			invalidate();
		}
	}

	/**
	 * Root view of the browser screen. A vertical LinearLayout holds the web area, which takes the
	 * remaining height, and the footer, which is as tall as the footer bitmap. The close button
	 * image and its larger click area are added to this RelativeLayout itself so they sit over the
	 * bottom-right corner.
	 */
	class LorveraBrowser extends RelativeLayout {

		// layout
		private RelativeLayout footerLayout;
		private RelativeLayout webViewLayout;
		private LinearLayout backgroundLayout;
		private ImageView closeBitmapImageView;
		private RelativeLayout closeLayout;

		private int footerHeight;
		private int closeBtnHeight;
		final LorveraBrowserActivity hostActivity;

		// fields
		private int _width = 0;
		private int _height = 0;
		private String webViewLink = "";
		private Context context;

		// listener and chrome client
		LorveraBrowserCallback inAppBrowserCallback;
		private LorveraWebChromeClient lorveraWebChromeClient;

		// element
		private WebView webView;
		private Bitmap footerBgBitmap;
		private Bitmap footerIconBitmap;
		private Bitmap footerCloseBitmap;

		private CustomProgressBar customProgressBar;

		public LorveraBrowser(LorveraBrowserActivity hostActivity, Context context) {
			super(context);
			this.hostActivity = hostActivity;
			init(context);
		}

		public LorveraBrowser(LorveraBrowserActivity hostActivity, Context context,
				AttributeSet attrs) {
			super(context, attrs);
			this.hostActivity = hostActivity;
			init(context);
		}

		/**
		 * The width and height are stored before init() because splitLayout, setWebView and
		 * setProgressBar size their children from _width. A negative size skips setting this
		 * view's layout params.
		 */
		public LorveraBrowser(LorveraBrowserActivity hostActivity, Context context,
				LorveraBrowserCallback inAppBrowserCallback, String webViewLink,
				int w, int h) {
			super(context);

			this.hostActivity = hostActivity;
			this.webViewLink = webViewLink;
			this.inAppBrowserCallback = inAppBrowserCallback;

			this._width = w;
			this._height = h;

			if (this._width >= 0 && this._height >= 0) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						this._width, this._height);
				this.setLayoutParams(params);
			}

			init(context);
		}

		/**
		 * If a bitmap is missing, its height field stays 0, so the footer collapses and the
		 * margins derived from footerHeight become -2.
		 */
		private void getFooterElements() {

			this.footerBgBitmap = ImageUtil.getAssetBitmap(context,
					"lorvera_image_footer_background");
			this.footerIconBitmap = ImageUtil.getAssetBitmap(context,
					"lorvera_image_footer_icon");
			this.footerCloseBitmap = ImageUtil.getAssetBitmap(context,
					"lorvera_image_footer_close_button");

			if (this.footerBgBitmap != null) {
				this.footerHeight = this.footerBgBitmap.getHeight();
			}

			if (this.footerCloseBitmap != null) {
				this.closeBtnHeight = this.footerCloseBitmap.getHeight();
			}
		}

		private void setAdFooter() {

			if (this.footerBgBitmap != null) {
				ImageView footerBgImageView = new ImageView(context);
				footerBgImageView.setScaleType(ScaleType.FIT_XY);
				footerBgImageView.setImageBitmap(this.footerBgBitmap);

				// The background image is stretched with FIT_XY to fill the whole footer, whatever
				// the bitmap's own proportions.
				android.widget.RelativeLayout.LayoutParams footerBgBitmapParams = new android.widget.RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				footerBgBitmapParams
						.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
				this.footerLayout.addView(footerBgImageView, footerBgBitmapParams);
			}

			if (this.footerIconBitmap != null) {
				ImageView footerIconImageView = new ImageView(context);
				footerIconImageView.setScaleType(ScaleType.FIT_XY);
				footerIconImageView.setImageBitmap(this.footerIconBitmap);

				android.widget.RelativeLayout.LayoutParams footerIconLayoutParams = new android.widget.RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				footerIconLayoutParams
						.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
				footerIconLayoutParams
						.addRule(android.widget.RelativeLayout.ALIGN_PARENT_LEFT);
				// Inset from the left by the footer height minus 2 px. For example, a 60 px footer
				// puts the icon 58 px from the left edge.
				footerIconLayoutParams.setMargins(
						this.footerHeight - 2, 0, 0, 0);
				this.footerLayout.addView(footerIconImageView,
						footerIconLayoutParams);
			}

			if (this.footerCloseBitmap != null) {
				// Added to the browser root rather than to footerLayout, so the button stays in
				// the bottom-right corner over the footer. It is kept in a field so
				// setElementsVisibility can hide it.
				this.closeBitmapImageView = new ImageView(
						context);
				this.closeBitmapImageView.setScaleType(ScaleType.CENTER_INSIDE);
				this.closeBitmapImageView.setImageBitmap(this.footerCloseBitmap);

				android.widget.RelativeLayout.LayoutParams closeBitmapImageViewParams = new android.widget.RelativeLayout.LayoutParams(
						this.footerCloseBitmap.getWidth(),
						this.footerCloseBitmap.getHeight());
				closeBitmapImageViewParams.setMargins(0, 0, this.footerHeight - 2, 0);
				closeBitmapImageViewParams
						.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
				closeBitmapImageViewParams
						.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
				this.addView(this.closeBitmapImageView,
						closeBitmapImageViewParams);
			}
		}

		/**
		 * Transparent click target that is wider than the button image: footerHeight*3 wide and as
		 * tall as the close bitmap. For example, a 60 px footer gives a 180 px wide area. Because
		 * it is added after the image, it sits on top and receives the taps.
		 */
		private void setAdFooterCloseLayout() {

			this.closeLayout = new RelativeLayout(context);

			android.widget.RelativeLayout.LayoutParams relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
					this.footerHeight * 3, this.closeBtnHeight);
			relativeLayoutParams
					.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
			relativeLayoutParams
					.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);

			this.closeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (inAppBrowserCallback != null) {
						inAppBrowserCallback.closeButtonClicked();
					}
				}
			});

			this.addView(this.closeLayout, relativeLayoutParams);
		}

		/**
		 * Added to webViewLayout after the WebView, so the 5 dp bar is drawn over the bottom edge
		 * of the page area. It must therefore run after setWebView in init().
		 */
		private void setProgressBar() {
			this.customProgressBar = new CustomProgressBar(this.hostActivity, this.context);
			android.widget.RelativeLayout.LayoutParams relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
					this._width, DipToPixel.getRealPixel(context, 5));
			relativeLayoutParams
					.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.webViewLayout.addView(this.customProgressBar,
					relativeLayoutParams);
		}

		private void setWebView() {
			// The override hides the view before destroy(), so a destroyed WebView is never left
			// visible while it is still attached.
			this.webView = new WebView(context) {
				@Override
				public void destroy() {
					this.setVisibility(View.GONE);
					super.destroy();
				}
			};

			// The fixed seed makes nextInt() return the same value on every call, so each
			// browser's WebView gets the same view id.
			Random random = new Random(19890616L);
			int id = random.nextInt();
			webView.setId(id);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVerticalScrollbarOverlay(true);
			webView.setHorizontalScrollbarOverlay(true);
			webView.setWebViewClient(new LorveraWebViewClient(context));
			webView.setFocusable(true);
			webView.setFocusableInTouchMode(true);
			webView.getSettings().setDomStorageEnabled(true);
			// The chrome client gets the WebView so it can manage custom (fullscreen) views.
			// isInCustomView and onHideCustomView are queried later on back press.
			this.lorveraWebChromeClient = new LorveraWebChromeClient(webView);
			// This cast assumes the context is a LorveraBrowserActivity. onCreate passes the
			// activity itself.
			this.lorveraWebChromeClient.setLorveraSuperActivity((LorveraBrowserActivity) context);
			this.webView.setWebChromeClient(this.lorveraWebChromeClient);
			// Requests focus on touch-down so the WebView takes key input after a tap. Returning
			// false lets the WebView still handle the touch for scrolling and clicks.
			webView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						if (!v.isFocused()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					this._width, LayoutParams.FILL_PARENT);
			this.webViewLayout.addView(webView, params);
			webView.requestFocus();

			// Only a null link is skipped; the empty-string default from the two shorter
			// constructors is still passed to loadUrl.
			if (this.webViewLink != null) {
				webView.loadUrl(this.webViewLink);
			}
		}

		private void splitLayout() {

			this.webViewLayout = new RelativeLayout(context);
			// A height of 0 with weight 1 makes the web area take all the vertical space the
			// fixed-height footer leaves.
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					this._width, 0, 1);

			int footerBgImageViewHeight = 0;

			if (this.footerBgBitmap != null) {
				footerBgImageViewHeight = this.footerBgBitmap.getHeight();
			}

			this.footerLayout = new RelativeLayout(context);
			ViewGroup.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					this._width,
					footerBgImageViewHeight);

			this.backgroundLayout.addView(this.webViewLayout, layoutParams1);
			this.backgroundLayout.addView(this.footerLayout, layoutParams2);
		}

		/**
		 * Returns true only when there is nothing left to undo: no WebView, or no custom view and
		 * no back history. Otherwise it performs one step (hide the custom view or go back) and
		 * returns false so the activity stays open.
		 */
		public boolean backPressedAndNeedToClose() {
			boolean shouldClose = false;
			LogController.debug("[LorveraBrowserActivity.LorveraBrowser] backPressedAndNeedToClose()");
			if (this.webView != null) {
				if (this.lorveraWebChromeClient != null && this.lorveraWebChromeClient.isInCustomView()) {
					this.lorveraWebChromeClient.onHideCustomView();
				} else if (this.webView.canGoBack()) {
					this.webView.goBack();
				} else {
					shouldClose = true;
				}
			} else {
				shouldClose = true;
			}
			return shouldClose;
		}

		/**
		 * Nulls the field after destroying, so a later back press sees no WebView and reports that
		 * the screen should close.
		 */
		public void destoryWebView() {
			if (this.webView != null) {
				this.webView.destroy();
				this.webView = null;
			}
		}

		/**
		 * The order of these calls matters. The footer bitmaps are loaded first because their
		 * heights size the footer and set the margins. splitLayout creates the two containers that
		 * the later steps add into. The progress bar comes after the WebView so it is drawn above
		 * it.
		 */
		public void init(Context context) {
			this.context = context;

			this.setFocusableInTouchMode(true);
			this.setFocusable(true);

			this.backgroundLayout = new LinearLayout(context);
			this.backgroundLayout.setOrientation(LinearLayout.VERTICAL);

			ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
					android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
			this.addView(this.backgroundLayout, layoutParams);

			this.getFooterElements();
			this.splitLayout();
			this.setAdFooter();
			this.setAdFooterCloseLayout();
			this.setWebView();
			this.setProgressBar();
		}

		public void setCustomProgress(int progress) {
			if (this.customProgressBar != null) {
				this.customProgressBar.setProgress(progress);
			}
		}

		/**
		 * Called with INVISIBLE while a custom view is shown and with VISIBLE afterwards.
		 * INVISIBLE keeps the footer's space in the layout, so the web area does not resize.
		 */
		public void setElementsVisibility(int visibility) {
			if (this.footerLayout != null) {
				this.footerLayout.setVisibility(visibility);
			}

			if (this.closeLayout != null) {
				this.closeLayout.setVisibility(visibility);
			}

			if (this.closeBitmapImageView != null) {
				this.closeBitmapImageView.setVisibility(visibility);
			}
		}
	}

	// fields
	private String lorveraURL = "";
	private LorveraBrowser lorveraInAppBrowser;
	private String[] directLoadList = Constant.directLoadList;
	private String[] newIntentLoadList = Constant.newIntentLoadList;
	private String[] androidHandleList = Constant.androidHandleList;

	// size
	private ScreenSize screenSize;

	/**
	 * Set only by closeButtonClicked. It tells onStop that the activity is closing on purpose and
	 * that the banner should not be marked passive.
	 */
	private boolean closeByNormalCase = false;
	/**
	 * Set when onCreate has asked for portrait. It keeps onStop from finishing the activity while
	 * the orientation change takes place.
	 */
	private boolean willProcessOrientation = false;

	@Override
	public void closeButtonClicked() {
		// Back-key closes also pass through here, so every intended exit sets the flag and the
		// popup result code before finish().
		closeByNormalCase = true;
		this.setResult(LorveraPopupActivity.LORVERA_POPUP_ACTIVITY_RESULT_CODE);
		finish();
	}

	@Override
	public void endHideElementsByCustomView() {
		if (this.lorveraInAppBrowser != null) {
			this.lorveraInAppBrowser.setElementsVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Request no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window flags are set in onCreate before setContentView, so they apply to the whole
		// window.
		if (AndroidAPILevelGetter.supportHardwareSccelerated()) {
			getWindow().setFlags(
					android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		if (!AndroidAPILevelGetter.enableLorveraBanner()) {
			LogController.debug("[LorveraBrowserActivity] LorveraInAppBanner(): Disable show lorvera banner on Android 3.x");
			this.finish();
		} else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			willProcessOrientation = true;
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			Intent intent = getIntent();
			// The URL may be null if the extra is absent; LorveraBrowser then skips loadUrl.
			lorveraURL = intent.getStringExtra("lorvera_url_intent_key");
	    	boolean inAppBannerFlag = intent.getBooleanExtra("lorvera_in_app_banner_key", false);
	    	if (inAppBannerFlag) {
	    		LorveraActivityMonitor.getInstance(this).setBannerActive();
	    	}
			
	    	screenSize = new ScreenSize(this);
			// This activity is both the host and the callback. setWebView also casts this context
			// to LorveraBrowserActivity for the chrome client.
			lorveraInAppBrowser = new LorveraBrowser(this, this, this,
					lorveraURL, screenSize.getWidth(),
					screenSize.getHeight());

			this.setContentView(lorveraInAppBrowser);
		}
	}

	@Override
	protected void onDestroy() {
		LogController.debug("[LorveraBrowserActivity] onDestroy()");
		// The WebView is destroyed before super.onDestroy(). It is null when onCreate finished
		// early or only requested portrait.
		if (lorveraInAppBrowser != null) {
			lorveraInAppBrowser.destoryWebView();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is always consumed here. Returning true keeps the default finish from
		// running while the browser is still handling back steps itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lorveraInAppBrowser != null) {
				if (lorveraInAppBrowser.backPressedAndNeedToClose()) {
					closeButtonClicked();
				} else {
					result = true;
				}
			} else {
				closeButtonClicked();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LorveraActivityMonitor.getInstance(this).activityOnResumed(this);
	}

	@Override
	protected void onStop() {
		LogController.debug("[LorveraBrowserActivity] onStop(): !closeByNormalCase = [" + !closeByNormalCase + "]");
		// Leaving the screen in any other way, such as Home or another activity covering it, marks
		// the banner passive and finishes the activity, so it does not stay in the back stack. The
		// monitor is told about the stop in every case.
		if (!closeByNormalCase && !willProcessOrientation) {
				LorveraActivityMonitor.getInstance(this).setBannerPassive();
				this.finish();
		}
		
		LorveraActivityMonitor.getInstance(this).activityOnStopped(this);
		super.onStop();
	}

	/**
	 * Forwards progress reports from the web clients to the bar. Reports that arrive before the
	 * browser exists are dropped.
	 */
	@Override
	public void setCustomProgress(int progress) {
		if (lorveraInAppBrowser != null) {
			lorveraInAppBrowser.setCustomProgress(progress);
		}
	}

	@Override
	public void startHideElementsByCustomView() {
		if (this.lorveraInAppBrowser != null) {
			this.lorveraInAppBrowser.setElementsVisibility(View.INVISIBLE);
		}
	}
}
