/*
 * Builds the one popup WebView that shows an ad, keeping it and its two clients in static fields
 * so each call replaces the previous set. makePopupWebview destroys any earlier view and creates a
 * new one whose zoom settings depend on whether the bean's link is non-blank. It attaches a
 * LorveraPopupWebViewClient that reports finished pages through LorveraPopupWebViewMakerCallback,
 * plus a LorveraWebChromeClient. It then loads either the link as a URL or generated banner HTML.
 * The static fields must be assigned before the load helpers run, because both helpers read them.
 */
package com.lorvera.android.view;

import lorvera.sdk.bean.LorveraBean;

import android.content.Context;
import android.webkit.WebView;

import com.lorvera.android.tools.LorveraBannerHtmlMaker;

public class LorveraPopupWebViewMaker {
    /**
     * Shared by every caller, so only one popup WebView exists at a time.
     */
    public static WebView lorveraPopupWebView = null;
    public static LorveraPopupWebViewClient lorveraPopupWebViewClient = null;
    public static LorveraWebChromeClient lorveraWebChromeClient = null;

    public static void makePopupWebview(Context context, final String adCode,
            final LorveraBean detail, int adWidth, int adHeight,
            final LorveraPopupWebViewMakerCallback popupWebViewCallback, LorveraInAppCallback lorveraInAppCallback) {
        // A non-blank link means the popup shows a page by URL; otherwise it shows a banner built
        // from the image fields. A link of "  " counts as blank because it is trimmed first.
        String htmlcontent = detail.link;
        boolean isHtmlContentExit = false;
        if (htmlcontent != null) {
            if (htmlcontent.trim().length() != 0) {
                isHtmlContentExit = true;
            }
        }

        // Destroys the previous view before the static field is overwritten, so the old one is not
        // left alive.
        if (lorveraPopupWebView != null) {
            lorveraPopupWebView.destroy();
        }

        // Hides the view before the platform destroy, so it disappears from any layout still
        // holding it.
        lorveraPopupWebView = new WebView(context) {
            @Override
            public void destroy() {
                this.setVisibility(GONE);
                super.destroy();
            }
        };

        lorveraPopupWebView.getSettings().setJavaScriptEnabled(true);
        // Zoom, zoom controls and wide viewport are on only for link pages; generated banner HTML
        // gets all three off.
        lorveraPopupWebView.getSettings().setSupportZoom(isHtmlContentExit);
        lorveraPopupWebView.getSettings().setBuiltInZoomControls(isHtmlContentExit);
        lorveraPopupWebView.getSettings().setUseWideViewPort(isHtmlContentExit);
        lorveraPopupWebView.setVerticalScrollBarEnabled(false);
        lorveraPopupWebView.setHorizontalScrollBarEnabled(false);
        lorveraPopupWebView.setVerticalScrollbarOverlay(true);
        lorveraPopupWebView.setHorizontalScrollbarOverlay(true);
        lorveraPopupWebView.setFocusable(true);
        lorveraPopupWebView.setFocusableInTouchMode(true);
        lorveraPopupWebView.getSettings().setDomStorageEnabled(true);

        // Created as TYPE_IMAGE; the load helpers below reset the type to match what they actually
        // load.
        lorveraPopupWebViewClient = new LorveraPopupWebViewClient(context,
                LorveraPopupWebViewClient.LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_IMAGE, lorveraInAppCallback) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on each finished load, not just the first, so a later navigation in the
                // popup fires the callback again with the same adCode and detail.
                if (popupWebViewCallback != null) {
                    popupWebViewCallback.onLorveraPopupLoadPageFinished(adCode, detail);
                }
                // Calling super keeps the base behaviour of recording non-data URLs in
                // UrlRecorder.
                super.onPageFinished(view, url);
            }
        };

        lorveraPopupWebView.setWebViewClient(lorveraPopupWebViewClient);

        lorveraWebChromeClient = new LorveraWebChromeClient(lorveraPopupWebView);
        lorveraPopupWebView.setWebChromeClient(lorveraWebChromeClient);

        // Repeats the blank test used for isHtmlContentExit.
        if (htmlcontent != null) {
            if (htmlcontent.trim().length() != 0) {
                webViewLoadByLink(htmlcontent);
            } else {
                webViewLoadByScript(detail, adWidth, adHeight);
            }
        } else {
            webViewLoadByScript(detail, adWidth, adHeight);
        }
    }

    private static void webViewLoadByLink(String htmlcontent) {

        if (lorveraPopupWebViewClient != null) {
            lorveraPopupWebViewClient.setContentType(LorveraPopupWebViewClient.LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_HTML);
            lorveraPopupWebView.loadUrl(htmlcontent);
        }

    }

    private static void webViewLoadByScript(LorveraBean detail, int adWidth, int adHeight) {
        if (lorveraPopupWebViewClient != null) {
            lorveraPopupWebViewClient.setContentType(LorveraPopupWebViewClient.LORVERA_WEBVIEW_CONTENT_TYPE.TYPE_IMAGE);
            // Markup is built from imageUrl and landingUrl at the given size and loaded as data,
            // so the page URL starts with "data" and the base onPageFinished does not record it.
            String html = LorveraBannerHtmlMaker.make(detail.imageUrl, detail.landingUrl, adWidth, adHeight);
            if (lorveraPopupWebView != null) {
                lorveraPopupWebView.loadData(html, "text/html", "utf-8");
            }
        }
    }

    /**
     * Instance method that clears the static view; makePopupWebview already destroys the old view
     * itself, so this is needed only to release the popup without making another.
     */
    public void destoryPopupWebView() {
        if (lorveraPopupWebView != null) {
            lorveraPopupWebView.destroy();
            lorveraPopupWebView = null;
        }
    }
}
