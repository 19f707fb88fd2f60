/*
 * Routes link navigations inside the popup ad WebView, reusing the base client's URL lists and its
 * newWebViewIntent for anything that must leave the view. The WebView's hit-test result splits the
 * work. When the touch reports a target, API URLs load normally and URLs matched by
 * isLoadInNewIntent go out through newWebViewIntent. Every other such URL clears
 * LorveraPopupActivity.backgroundWebViewClicked and is handed to the popup callback's
 * openLorveraBrowser. Without a target, the URL either goes out through newWebViewIntent or is
 * loaded into the same view. The content type and callback are set from outside after
 * construction.
 */
package com.lorvera.android.view;

import android.content.Context;
import android.webkit.WebView;

import com.lorvera.android.activity.LorveraPopupActivity;
import com.lorvera.android.logcontroller.LogController;

public class LorveraPopupWebViewClient extends LorveraWebViewClient {
    public enum LORVERA_WEBVIEW_CONTENT_TYPE {
        TYPE_HTML, TYPE_IMAGE
    }
    /**
     * Set after construction; while it is null, an ordinary tapped link is still consumed but
     * opened nowhere.
     */
    private LorveraPopupWebViewCallback lorveraPopupWebViewCallback;
    /**
     * Starts as TYPE_IMAGE, but the constructor overwrites it with the type passed in, and
     * LorveraPopupWebViewMaker resets it before each load.
     */
    private LORVERA_WEBVIEW_CONTENT_TYPE currentType = LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_IMAGE;

    public LorveraPopupWebViewClient(Context context, LORVERA_WEBVIEW_CONTENT_TYPE type, LorveraInAppCallback lorveraInAppCallback) {
        super(context, lorveraInAppCallback);
        this.currentType = type;
    }

    public void setContentType(LORVERA_WEBVIEW_CONTENT_TYPE type) {
        this.currentType = type;
    }

    public void setLorveraPopupWebViewCallback(LorveraPopupWebViewCallback lorveraPopupWebViewCallback) {
        this.lorveraPopupWebViewCallback = lorveraPopupWebViewCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A non-null extra, such as the href of a touched link, selects the tap branch below; a
        // null result or a null extra routes the URL like a plain navigation.
        WebView.HitTestResult hr = view.getHitTestResult();

        LogController.debug("[LorveraPopupWebViewClient] shouldOverrideUrlLoading( url = [" + url + "] )");
        if (hr != null) {
            LogController.debug("[LorveraPopupWebViewClient] hitTestResult is not null");
            if (hr.getExtra() != null) {
                LogController.debug("[LorveraPopupWebViewClient] hitTestResult.getExtra() is not null");
                if (isLorveraApi(url)) {
                    // API calls are left to the WebView itself
                    LogController.debug("[LorveraPopupWebViewClient] isLorveraApi = [true] --> loadUrl( " + url + " )");
                } else if (isLoadInNewIntent(url)) {
                    LogController.debug("[LorveraPopupWebViewClient] isLoadInNewIntent = [true] --> newWebViewIntent( " + url + " )");
                    newWebViewIntent(url);
                    return true;
                } else {
                    // Reset for every ordinary tapped link, before the callback check, so it is
                    // cleared even when no callback is set.
                    LorveraPopupActivity.backgroundWebViewClicked = false;
                    if (lorveraPopupWebViewCallback != null) {
                        LogController.debug("[LorveraPopupWebViewClient] lorveraPopupWebViewCallback --> openLorveraBrowser( " + url + " )");
                        lorveraPopupWebViewCallback.openLorveraBrowser(url);
                        return true;
                    } else {
                        // Returning true without a callback stops the WebView from navigating too,
                        // so the tap has no visible effect.
                        return true;
                    }
                }
            } else {
                // Without a touched target, routing matches
                // LorveraWebViewClient.shouldOverrideUrlLoading: leave through newWebViewIntent or
                // load in place.
                LogController.debug("[LorveraPopupWebViewClient] hitTestResult.getExtra() is null");
                if (isLoadInNewIntent(url)) {
                    LogController.debug("[LorveraPopupWebViewClient] isLoadInNewIntent = [true] --> newWebViewIntent( " + url + " )");
                    newWebViewIntent(url);
                    return true;
                } else {
                    LogController.debug("[LorveraPopupWebViewClient] isLoadInNewIntent = [false] --> loadUrl( " + url + " )");
                    // The view loads the URL itself and true is returned, so the WebView does not
                    // start a second load of its own.
                    view.loadUrl(url);
                    return true;
                }
            }
        } else {
            LogController.debug("[LorveraPopupWebViewClient] hitTestResult is null");
            if (isLoadInNewIntent(url)) {
                LogController.debug("[LorveraPopupWebViewClient] isLoadInNewIntent = [true] --> newWebViewIntent( " + url + " )");
                newWebViewIntent(url);
                return true;
            } else {
                LogController.debug("[LorveraPopupWebViewClient] isLoadInNewIntent = [false] --> loadUrl( " + url + " )");
                view.loadUrl(url);
                return true;
            }
        }
        // Reached only from the API branch, where the WebView handles the URL itself.
        return false;
    }
}
