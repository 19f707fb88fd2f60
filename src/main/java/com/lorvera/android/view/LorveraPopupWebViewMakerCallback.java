package com.lorvera.android.view;

import ad.sdk.bean.AdBean;

public interface LorveraPopupWebViewMakerCallback {
    void onLorveraPopupLoadPageFinished(String adCode, AdBean detail);
}
