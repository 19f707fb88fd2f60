package com.google.ads.mediation.customevent;

/** Stand-in for the banner-mediation SDK: hears what became of an interstitial request. */
public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();
}
