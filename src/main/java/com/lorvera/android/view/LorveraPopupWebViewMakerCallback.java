/*
 * Single hook the popup maker uses to report a finished ad page.
 */
package com.lorvera.android.view;

import lorvera.sdk.bean.LorveraBean;

public interface LorveraPopupWebViewMakerCallback {
    void onLorveraPopupLoadPageFinished(String adCode, LorveraBean detail);
}
