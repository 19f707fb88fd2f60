package com.mobclix.android.sdk;

/** Stand-in for Mobclix: hears what became of a banner's load. */
public interface MobclixAdViewListener {
    void onSuccessfulLoad(MobclixAdView adView);

    void onFailedLoad(MobclixAdView adView, int errorCode);

    void onAdClick(MobclixAdView adView);

    boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

    void onCustomAdTouchThrough(MobclixAdView adView, String string);

    String keywords();

    String query();
}
