/*
 * Base WebView client that sorts each navigated URL into loading in place or leaving the WebView,
 * using the prefix and suffix lists in Constant. shouldOverrideUrlLoading asks isLoadInNewIntent
 * and sends matches to newWebViewIntent. That method confirms system-handled URLs through a dialog
 * on the active activity and passes internal-prefixed URLs to LorveraInAppCallback on the UI
 * thread. It strips an external prefix from any other URL and fires a browsable VIEW intent.
 * onPageFinished records each non-data URL in UrlRecorder; the remaining overrides only log.
 */
package com.lorvera.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvera.android.constant.Constant;
import com.lorvera.android.logcontroller.LogController;
import com.lorvera.android.staticclass.LorveraActivityMonitor;
import com.lorvera.android.staticclass.UrlRecorder;

public class LorveraWebViewClient extends WebViewClient {
    /**
     * Read from Constant when the instance is created; isLoadInNewIntent and newWebViewIntent both
     * depend on them.
     */
    private String directLoadList[] = Constant.directLoadList;
    private String newIntentLoadList[] = Constant.newIntentLoadList;
    private String externalURLPrefixList[] = Constant.externalURLprefixList;
    private String internalURLPrefixList[] = Constant.internalURLprefixList;

    protected Context context;
    /**
     * Package-private and null after the one-argument constructor; while it is null,
     * internal-prefixed URLs are consumed without opening anything.
     */
    LorveraInAppCallback lorveraInAppCallback = null;

    public LorveraWebViewClient(Context context) {
        this.context = context;
    }

    public LorveraWebViewClient(Context context, LorveraInAppCallback lorveraInAppCallback) {
        this.context = context;
        this.lorveraInAppCallback = lorveraInAppCallback;
    }

    /**
     * Index is the match position in Constant.androidHandleList, read as 0 dial, 1 SMS and 2
     * store; any other index falls back to the dial text.
     */
    private String getDefaultDialogMessgae(int index) {
        String msg = "";
        switch (index) {
            case 0:
                msg = "Confirm to open Dial Box?";
                break;
            case 1:
                msg = "Confirm to open SMS Box?";
                break;
            case 2:
                msg = "Confirm to open Play Store?";
                break;
            default:
                msg = "Confirm to open Dial Box?.";
                break;
        }
        return msg;
    }

    private String getDefaultDialogPositiveBtnLabel() {
        return "Confirm";
    }

    private String getDefaultDialogNegativeBtnLabel() {
        return "Cancel";
    }

    /**
     * indexOf(...) > 0 needs the path after the first character, so a URL that starts with
     * "/hmapi/api/" itself does not count.
     */
    protected boolean isLorveraApi(String url) {
        return url.indexOf("/hmapi/api/") > 0;
    }

    /**
     * Order decides ties: external and internal prefixes and new-intent suffixes win over the
     * direct-load list, so a URL matching both an internal prefix and a direct-load prefix still
     * leaves the WebView. Only a direct-load prefix match keeps the URL in place.
     */
    protected boolean isLoadInNewIntent(String currentUrl) {
        for (int i = 0; i < externalURLPrefixList.length; i++) {
            if (currentUrl.startsWith(externalURLPrefixList[i])) {
                return true;
            }
        }

        for (int i = 0; i < internalURLPrefixList.length; i++) {
            if (currentUrl.startsWith(internalURLPrefixList[i])) {
                return true;
            }
        }

        for (int i = 0; i < newIntentLoadList.length; i++) {
            if (currentUrl.endsWith(newIntentLoadList[i])) {
                return true;
            }
        }

        for (int i = 0; i < directLoadList.length; i++) {
            if (currentUrl.startsWith(directLoadList[i])) {
                return false;
            }
        }

        //以上若都不是, 則直接用external intent 去開啟
        return true;
    }

    /**
     * Opens a url outside the WebView: system handler urls after a confirmation dialog,
     * internal urls through the in-app callback, everything else as an external VIEW intent.
     *
     * @param url
     */
    protected void newWebViewIntent(String url) {
        LogController.debug("[LorveraWebViewClient] newWebViewIntent( url = [" + url + "], context = [" + context + "]");


        try {
            // Reads the host app's manifest meta-data, which may override the dialog texts; if
            // this lookup throws, the outer catch logs the error and nothing opens.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            // A null url does nothing, although the meta-data lookup above has already run.
            if (url != null) {
                int handleListIndex = -1;
                boolean isMatchHandleUrl = false;
                // First match wins; the URL is trimmed for this test, but the dialog later opens
                // the untrimmed url.
                for (int i = 0; i < Constant.androidHandleList.length; i++) {
                    if (url.trim().startsWith(Constant.androidHandleList[i])) {
                        isMatchHandleUrl = true;
                        handleListIndex = i;
                        break;
                    }
                }
                if (isMatchHandleUrl) {
                    String alertMessageKey = null;
                    // Positions 0 to 2 map to the tel, sms and market meta-data keys; a match at a
                    // later position leaves the key null, so the default texts are used.
                    switch (handleListIndex) {
                        case 0:
                            alertMessageKey = "lorvera_alert_tel_message";
                            break;
                        case 1:
                            alertMessageKey = "lorvera_alert_sms_message";
                            break;
                        case 2:
                            alertMessageKey = "lorvera_alert_market_message";
                            break;
                        default:
                            alertMessageKey = null;
                            break;
                    }

                    String alertMessage = null;
                    String alertPositiveButtonLabel = null;
                    String alertNegativeButtonLabel = null;
                    // The labels are read only when a message key exists, so a match past position
                    // 2 uses the default labels even if the manifest defines them.
                    if (alertMessageKey != null && bundle != null) {
                        alertMessage = bundle.getString(alertMessageKey);
                        alertPositiveButtonLabel = bundle.getString("lorvera_alert_positive_button_text");
                        alertNegativeButtonLabel = bundle.getString("lorvera_alert_negative_button_text");
                    }

                    // A missing or blank manifest value falls back to the built-in text, e.g. "  "
                    // for lorvera_alert_sms_message gives "Confirm to open SMS Box?".
                    if (alertMessage != null) {
                        if (alertMessage.trim().length() == 0) {
                            alertMessage = getDefaultDialogMessgae(handleListIndex);
                        }
                    } else {
                        alertMessage = getDefaultDialogMessgae(handleListIndex);
                    }

                    if (alertPositiveButtonLabel != null) {
                        if (alertPositiveButtonLabel.trim().length() == 0) {
                            alertPositiveButtonLabel = getDefaultDialogPositiveBtnLabel();
                        }
                    } else {
                        alertPositiveButtonLabel = getDefaultDialogPositiveBtnLabel();
                    }

                    if (alertNegativeButtonLabel != null) {
                        if (alertNegativeButtonLabel.trim().length() == 0) {
                            alertNegativeButtonLabel = getDefaultDialogNegativeBtnLabel();
                        }
                    } else {
                        alertNegativeButtonLabel = getDefaultDialogNegativeBtnLabel();
                    }

                    final String alertUrl = url;

                    // The dialog is built on the active activity, not on the stored context; if
                    // there is none, or it is finishing, no dialog appears and the URL is not
                    // opened.
                    final Activity activeActivity = LorveraActivityMonitor.getInstance(null).getActiveActivity();

                    if (activeActivity != null && !activeActivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activeActivity);
                        builder.setMessage(alertMessage);
                        builder.setPositiveButton(alertPositiveButtonLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Uri uri = Uri.parse(alertUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // BROWSABLE is added and the component cleared so the system
                                    // picks the handler; a missing handler is logged instead of
                                    // escaping the click listener.
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    activeActivity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    LogController.error("[LorveraWebViewClient] newWebViewIntent()", e);
                                }
                            }
                        });
                        // A null listener means Cancel only dismisses the dialog.
                        builder.setNegativeButton(alertNegativeButtonLabel, null);
                        builder.create().show();
                    }

                } else {
                    boolean toLorveraBrowser = false;
                    // The first matching internal prefix is removed, at every occurrence since
                    // replace is not anchored, and the rest goes to openInAppCallback, e.g. prefix
                    // "app:" on "app:page" passes "page".
                    for (int i = 0; i < internalURLPrefixList.length; i++) {
                        if (url.startsWith(internalURLPrefixList[i])) {
                            toLorveraBrowser = true;
                            if (lorveraInAppCallback != null) {
                                final String internalUrl = url.replace(internalURLPrefixList[i], "");
                                // The callback runs only when context is an Activity, because it
                                // is posted to that activity's UI thread; otherwise the URL is
                                // consumed with no action.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogController.debug("[LorveraWebViewClient] newWebViewIntent --> openInAppCallback( internalUrl = [" + internalUrl + "]");
                                            lorveraInAppCallback.openInAppCallback(internalUrl);
                                        }
                                    });
                                }
                            }
                            break;
                        }
                    }

                    if (!toLorveraBrowser) {
                        // 拿掉externalUrlprefix 從原始 WebView的url尋找, 並且把 List 裡面external的拿掉, 最後就是真實欲開啟的目的地了
                        String resultUrl = url;
                        for (int i = 0; i < externalURLPrefixList.length; i++) {
                            if (url.startsWith(externalURLPrefixList[i])) {
                                resultUrl = url.replace(externalURLPrefixList[i], "");
                                LogController.debug("[LorveraWebViewClient] match external perfix, resultUrl = [" + resultUrl + "]");
                                break;
                            }
                        }

                        Uri uri = Uri.parse(resultUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);

                        // Uses the stored context rather than the active activity; any failure
                        // here, such as no handler for the URL, reaches the outer catch and is
                        // only logged.
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            LogController.error("[LorveraWebViewClient] newWebViewIntent()", e);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        LogController.debug("[LorveraWebViewClient] onLoadResource( url = [" + url + "] )");
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        LogController.debug("[LorveraWebViewClient] onPageFinished( url = [" + url + "] )");

        // Data URLs from loadData, such as the popup's generated banner, are skipped, so
        // UrlRecorder keeps the last real page URL.
        if (!url.startsWith("data")) {
            UrlRecorder.setLoadedUrl(url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogController.debug("[LorveraWebViewClient] onPageStarted( url = [" + url + "] )");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        LogController.debug("[LorveraWebViewClient] onReceivedError(): errorCode[" + errorCode + "], description[" + description + "], failingUrl[" + failingUrl + "]");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both branches below set true: routed URLs go to newWebViewIntent and the rest are loaded
        // explicitly, so the WebView never starts its own load from here.
        boolean isOverrideUrlLoading = false;

        LogController.debug("[LorveraWebViewClient] shouldOverrideUrlLoading( url = [" + url + "] )");

        if (isLoadInNewIntent(url)) {
            LogController.debug("[LorveraWebViewClient] shouldOverrideUrlLoading --> newWebViewIntent( url = [" + url + "] )");
            newWebViewIntent(url);
            isOverrideUrlLoading = true;
        } else {
            LogController.debug("[LorveraWebViewClient] shouldOverrideUrlLoading --> loadUrl( url = [" + url + "] )");
            view.loadUrl(url);
            isOverrideUrlLoading = true;
        }

        return isOverrideUrlLoading;
    }
}
