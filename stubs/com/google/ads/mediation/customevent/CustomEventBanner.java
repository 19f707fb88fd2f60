package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

/** Stand-in for the banner-mediation SDK: an adapter that serves banners. */
public interface CustomEventBanner {
    void destroy();

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
            AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra);
}
