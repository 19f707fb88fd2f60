package com.inmobi.androidsdk;

/** Stand-in for the InMobi banner listener. */
public interface IMAdListener {
    void onShowAdScreen(IMAdView adView);

    void onDismissAdScreen(IMAdView adView);

    void onLeaveApplication(IMAdView adView);

    void onAdRequestCompleted(IMAdView adView);

    void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);
}
