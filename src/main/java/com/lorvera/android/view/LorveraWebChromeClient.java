/*
 * Chrome client that shows full-screen video as a child view over the WebView and forwards load
 * progress to an optional LorveraSuperActivity. onShowCustomView attaches the view the platform
 * supplies and asks the activity to hide its other elements. onHideCustomView reverses that and
 * notifies the platform through the stored callback. mCustomView is the shared state, non-null
 * from onShowCustomView until onHideCustomView. The activity-dependent parts (progress, hiding,
 * loading spinner) act only after setLorveraSuperActivity has been called.
 */
package com.lorvera.android.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorvera.android.activity.LorveraSuperActivity;

public class LorveraWebChromeClient extends WebChromeClient {
    private LorveraSuperActivity lorveraSuperActivity;
    private WebView webView;
    private FrameLayout.LayoutParams videoViewLayoutParams;
    private ProgressBar mVideoProgressView;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    public LorveraWebChromeClient(WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Created once and reused; while no activity is set it stays null and null is returned.
        if (mVideoProgressView == null && lorveraSuperActivity != null) {

            mVideoProgressView = new ProgressBar(lorveraSuperActivity);
            mVideoProgressView.setIndeterminate(true);
            mVideoProgressView.setVisibility(View.VISIBLE);
        }
        return mVideoProgressView;
    }

    /**
     * True from onShowCustomView until onHideCustomView, even for a non-FrameLayout view that was
     * never attached.
     */
    public boolean isInCustomView() {
        return (mCustomView != null);
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView != null) {
            if (lorveraSuperActivity != null) {
                lorveraSuperActivity.endHideElementsByCustomView();
            }
            mCustomView.setVisibility(View.GONE);
            webView.removeView(mCustomView);
            mCustomView = null;
            // mCustomViewCallback is set in the same call that set mCustomView, so it is non-null
            // here.
            mCustomViewCallback.onCustomViewHidden();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The progress value, 0 to 100, is forwarded only when an activity is set.
        if (lorveraSuperActivity != null) {

            lorveraSuperActivity.setCustomProgress(newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

        // A second request while a view is held is refused by telling the platform it is already
        // hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;
        mCustomViewCallback = callback;
        // Only FrameLayout views are styled and attached; others are still stored, so later
        // requests are refused until onHideCustomView.
        if (mCustomView instanceof FrameLayout) {
            mCustomView.setBackgroundColor(Color.BLACK);

            // swallow touches so they do not reach the WebView underneath
            mCustomView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Size is fixed on the first show: full width and the WebView's height at that moment
            // plus 2, e.g. 800 gives 802; later shows reuse it even after a resize.
            if (videoViewLayoutParams == null) {
                videoViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        webView.getHeight() + 2,
                        Gravity.CENTER);
            }

            if (lorveraSuperActivity != null) {
                lorveraSuperActivity.startHideElementsByCustomView();
            }
            // Added as a child of the WebView itself, covering it; onHideCustomView removes it the
            // same way.
            webView.addView(mCustomView, videoViewLayoutParams);
        }
    }

    public void setLorveraSuperActivity(LorveraSuperActivity lorveraSuperActivity) {
        this.lorveraSuperActivity = lorveraSuperActivity;
    }
}
