package com.ralbebex.mjclub;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Pseudo-adapter that only records a flag in Global from the server parameter, which is a
 * comma-separated list.
 */
public class VponFlag implements CustomEventBanner{

	@Override
	public void destroy() {
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity, String s, String s2, 
			 		AdSize adSize,
			 		MediationAdRequest mediationAdRequest,
					Object o) {

        // Only reads the flag from the server parameter; never serves an ad itself.
        try {
            String[] idlist = s2.split(",");
            // A positive first field sets slotIndexD to 1 and takes the second field as
            // labelText. Any other value, or a missing, non-numeric or label-less parameter,
            // clears slotIndexD.
            if(Integer.valueOf(idlist[0]) > 0){
                Global.slotIndexD = 1;
                Global.labelText = idlist[1];
            }else{
                Global.slotIndexD = 0;
            }
        } catch (Exception e) {
            Global.slotIndexD = 0;
        }
		// Always reports failure, so mediation moves on to the next network.
		customEventBannerListener.onFailedToReceiveAd();
	}
}
