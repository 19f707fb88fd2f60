package com.ralbebex.mjclub;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Reads a flag from the mediation parameter into {@link Global#mmediaEnabled}
 * and never serves an ad itself.
 */
public class AdMetap implements CustomEventBanner {
    
    @Override
    public void destroy() {
    }
    
    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String parameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        // Surrounding whitespace is trimmed first; a missing, empty or non-integer parameter counts
        // as 0.
        int flag;
        try {
            flag = Integer.valueOf(parameter.trim());
        } catch (Exception e) {
            flag = 0;
        }
        if (flag == 1) {
            Global.mmediaEnabled = 1;
        } else {
            Global.mmediaEnabled = 0;
        }
        // Always reports failure so mediation moves on to the next network; this event only
        // records the flag.
        listener.onFailedToReceiveAd();
    }
}
