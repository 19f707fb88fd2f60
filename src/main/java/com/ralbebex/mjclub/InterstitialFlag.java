package com.ralbebex.mjclub;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Reads a count from the mediation parameter into {@link Global#interstitialCount}
 * and never serves an ad itself.
 */
public class InterstitialFlag implements CustomEventBanner {
    
    @Override
    public void destroy() {
    }
    
    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String parameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        int count;
        try {
            count = Integer.valueOf(parameter.trim());
        } catch (Exception e) {
            // A missing, empty or non-numeric parameter counts as 0.
            count = 0;
        }
        // Zero and negative values are stored as 0.
        if (count >= 1) {
            Global.interstitialCount = count;
        } else {
            Global.interstitialCount = 0;
        }
        // Always reports failure so mediation moves on to the next network.
        listener.onFailedToReceiveAd();
    }
}
