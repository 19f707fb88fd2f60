package com.ralbebex.mjclub;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;
import com.greystripe.sdk.GSMobileBannerAdView;
import com.greystripe.sdk.GSSdkInfo;

public class GreyStripe implements CustomEventBanner, GSAdListener {
    CustomEventBannerListener adListener;
    GSMobileBannerAdView     adView;

    @Override
    public void destroy() {
    }

   
    @Override
    public void onAdClickthrough(GSAd ad) {
    	
    }

    @Override
    public void onAdDismissal(GSAd ad) {
    }

    @Override
    public void onFailedToFetchAd(GSAd ad, GSAdErrorCode errorCode) {
    	Log.d("GreyStripe", "Fail!");
    	 // adListener is assigned in requestBannerAd, which must run before any fetch callback
    	 // arrives.
    	 adListener.onFailedToReceiveAd();
    }

    @Override
    public void onFetchedAd(GSAd ad) {
    	Log.d("GreyStripe", "Success!");
        // This reports the view created in the latest requestBannerAd, not the ad passed to this
        // callback.
        adListener.onReceivedAd(adView);
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity,
          String label, String serverParameter, AdSize adSize,
          MediationAdRequest mediationAdRequest, Object customEventExtra) {
    	
    	String TAG = "GreyStripe";
    	
        adListener = listener;
        
        int ratio = 1;
        	
        try
    	{
        	// A null serverParameter throws on trim() and a non-numeric one throws on parsing;
        	// both fall back to 1, so every request is served. For example, " 3 " parses to 3.
        	ratio = Integer.valueOf(serverParameter.trim());
    	}catch(Exception e) 
		{
    		ratio = 1;
		}
        	
    	// A ratio of 0 would make the modulo below throw ArithmeticException, so it is forced to
    	// 1.
    	if(ratio == 0)
    		ratio = 1;
        	
    	// Only every ratio-th request is served by this network
    	if(Global.greyStripeRequestCount % ratio != 0)
    	{
    		// Skipped requests still advance Global.greyStripeRequestCount, so with ratio 3 the
    		// counts 0, 3, 6 are served and the rest are declined.
    		adListener.onFailedToReceiveAd();
    		Global.greyStripeRequestCount ++;
    		return;
    	}
    		
        if (Global.greyStripeRequestCount >= 10 * ratio) {
        }
        
        Log.d(TAG, "requestBannerAd serverParameter = " + serverParameter);

        // Find the smallest size that can fit in the requested size.
        AdSize size = adSize.findBestSize(AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD,
                AdSize.IAB_MRECT, AdSize.IAB_WIDE_SKYSCRAPER);
        if (size == null) {
        	// The requested size doesn't fit in any of the sizes we support.
        	adListener.onFailedToReceiveAd();
        	// This return leaves Global.greyStripeRequestCount unchanged, so the next request is
        	// checked against the same count.
        	return;
        }

        adView = new GSMobileBannerAdView(activity, "YOUR_GREYSTRIPE_APP_ID");
        adView.addListener(this);
        Log.d("Greystripe", String.format("Greystripe device ID: %s", GSSdkInfo.getHashedDeviceId(activity)));
        adView.refresh();
        adView.setVisibility(View.VISIBLE);
        
        Global.greyStripeRequestCount ++;

    }
}
