/*
 * Bridges a Mobclix banner into the mediation custom-event interface. requestBannerAd reads the
 * server parameter as a ratio and uses a shared counter in Global to decline most requests. When
 * it serves one, it builds a Mobclix banner view and registers itself as that view's listener. The
 * load callbacks then report the stored view, or a failure, to the listener that requestBannerAd
 * saved, so that method must run before any callback arrives.
 */
package com.ralbebex.mjclub;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class MobClix implements CustomEventBanner, MobclixAdViewListener {
    /**
     * Assigned only in requestBannerAd; a callback arriving before that call would throw
     * NullPointerException.
     */
    CustomEventBannerListener adListener;
    MobclixAdView     adView;

    @Override
    public void destroy() {
    }

    @Override
    public void onAdClick(com.mobclix.android.sdk.MobclixAdView adView) {
    }
    
    @Override
    public void onFailedLoad(com.mobclix.android.sdk.MobclixAdView adView, int errorId) {
        Log.d("Mobclix", "Fail to Received ad");
        adListener.onFailedToReceiveAd();
    }
    
    @Override
    public boolean onOpenAllocationLoad(com.mobclix.android.sdk.MobclixAdView adView, int adType) {
        return false;
        
    }
    
    @Override
    public void onSuccessfulLoad(com.mobclix.android.sdk.MobclixAdView adView) {
        Log.d("Mobclix", "Success to Received ad");
        // Reports the field this.adView rather than the parameter, so the listener receives the
        // view this adapter built.
        adListener.onReceivedAd(this.adView);
    }
    
    @Override
    public String keywords() {
    	return null;
    }
    
    @Override
    public String query() {
    	return null;
    }
    
    @Override
    public void onCustomAdTouchThrough(com.mobclix.android.sdk.MobclixAdView adView, String interval) {
    }



    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity,
          String label, String serverParameter, AdSize adSize,
          MediationAdRequest mediationAdRequest, Object customEventExtra) {
    	
    	String TAG = "Mobclix";
    	
        adListener = listener;
        
        int ratio = 1;
        	
        try
    	{
        	// A null, empty or non-numeric parameter throws here and falls back to 1, which makes
        	// every request eligible.
        	ratio = Integer.valueOf(serverParameter.trim());
    	}catch(Exception e) 
		{
    		ratio = 1;
		}
        	
    	// A zero ratio would make the modulo below throw ArithmeticException, so it is treated as
    	// 1.
    	if(ratio == 0)
    		ratio = 1;
        	
    	// Only every ratio-th request is served by this network
    	if(Global.mobClixRequestCount % ratio != 0)
    	{
    		// Global.mobClixRequestCount is advanced even when declining, so the serve/skip cycle
    		// moves forward on every call.
    		adListener.onFailedToReceiveAd();
    		Global.mobClixRequestCount ++;
    		return;
    	}

        Log.d(TAG, "requestBannerAd serverParameter = " + serverParameter);

        // Find the smallest size that can fit in the requested size.
        AdSize size = adSize.findBestSize(AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD,
                AdSize.IAB_MRECT, AdSize.IAB_WIDE_SKYSCRAPER);
        if (size == null) {
        	// The requested size doesn't fit in any of the sizes we support.
        	adListener.onFailedToReceiveAd();
        	// Returns without advancing Global.mobClixRequestCount, so the next call is tested
        	// against the same count.
        	return;
        }

        adView = new MobclixMMABannerXLAdView(activity);
        adView.addMobclixAdViewListener(this);
        adView.setVisibility(View.VISIBLE);
        
        // With ratio 3, counts 0, 3 and 6 build a view, and each of those calls advances the
        // counter here.
        Global.mobClixRequestCount ++;
        
    }
}
