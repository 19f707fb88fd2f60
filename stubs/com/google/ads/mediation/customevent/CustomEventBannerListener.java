package com.google.ads.mediation.customevent;

import android.view.View;

/** Stand-in for the banner-mediation SDK: hears what became of a banner request. */
public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();
}
