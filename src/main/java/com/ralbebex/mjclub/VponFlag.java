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
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, 
			 		AdSize adSize,
			 		MediationAdRequest mediationAdRequest,
					Object customEventExtra) {

        // Only reads the flag from the server parameter; never serves an ad itself.
        try {
            String[] idlist = serverParameter.split(",");
            // A positive first field sets vponFlag to 1 and takes the second field as
            // labelText. Any other value, or a missing, non-numeric or label-less parameter,
            // clears vponFlag.
            if(Integer.valueOf(idlist[0]) > 0){
                Global.vponFlag = 1;
                Global.labelText = idlist[1];
            }else{
                Global.vponFlag = 0;
            }
        } catch (Exception e) {
            Global.vponFlag = 0;
        }
		// Always reports failure, so mediation moves on to the next network.
		listener.onFailedToReceiveAd();
	}
}
