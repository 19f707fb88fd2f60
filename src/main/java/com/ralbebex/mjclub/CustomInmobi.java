/*
 * Serves a mediation banner request through InMobi: requestBannerAd snaps the requested size to
 * the closest of six supported sizes, maps that size to an InMobi ad type, builds an IMAdView
 * keyed by the publisher id from the mediation parameter, and starts a load. The InMobi callbacks
 * then hand either the loaded view or a failure to the mediation listener stored during the
 * request, so they depend on requestBannerAd having reached the load step first.
 */
package com.ralbebex.mjclub;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest.ErrorCode;
import com.inmobi.androidsdk.IMAdView;

public class CustomInmobi implements CustomEventBanner, IMAdListener {
    /**
     * These six constants are the only candidates offered to findBestSize, and the branch chain
     * below matches the result by reference, so adding a size needs both a constant here and a
     * branch there.
     */
    private static final AdSize bannerSize320x48 = new AdSize(320, 48);
    private static final AdSize bannerSize320x50 = new AdSize(320, 50);    
    private static final AdSize bannerSize468x60 = new AdSize(468, 60);    
    private static final AdSize bannerSize728x90 = new AdSize(728, 90);
    private static final AdSize bannerSize300x250 = new AdSize(300, 250);
    private static final AdSize bannerSize120x600 = new AdSize(120, 600);
    
    private IMAdView adView;

    CustomEventBannerListener listener;
    
    @Override
    public void destroy() {
    }
    
    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String publisherId, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {        
        AdSize closestAdSize = adSize.findBestSize(bannerSize320x48, bannerSize320x50, bannerSize468x60, bannerSize728x90, bannerSize300x250, bannerSize120x600);
        // No supported size fits the requested one, so failure is reported at once and no view is
        // created.
        if (closestAdSize == null){
            listener.onFailedToReceiveAd();
        } else {
            this.listener = listener;
            int adType;
            // InMobi ad unit ids for each banner size
            if (closestAdSize == bannerSize320x48) {
                adType = 9;
            } else if (closestAdSize == bannerSize320x50) {
                adType = 15;
            } else if (closestAdSize == bannerSize468x60) {
                adType = 12;
            } else if (closestAdSize == bannerSize728x90) {
                adType = 11;
            } else if (closestAdSize == bannerSize300x250){
                adType = 10;
            } else if (closestAdSize == bannerSize120x600){
                adType = 13;
            } else {
                listener.onFailedToReceiveAd();
                return;
            }
            adView = new IMAdView(activity, adType, publisherId);
            adView.setRefreshInterval(-1);
            adView.setAnimationType(IMAdView.AnimationType.ANIMATION_OFF);
            adView.loadNewAd();
            adView.setIMAdListener(this);            
        }
    }

    @Override
    public void onShowAdScreen(IMAdView adView) {
    }
    
    @Override
    public void onLeaveApplication(IMAdView adView) {
    }
    
    @Override
    public void onAdRequestCompleted(IMAdView view) {
        Log.d("CustomInmobi", "Success ad received.");
        // The view is made visible before it is handed to the mediation layer for display.
        adView.setVisibility(View.VISIBLE);
        listener.onReceivedAd(adView);
    }

    @Override
    public void onAdRequestFailed(IMAdView view, ErrorCode errorCode) {
        Log.d("CustomInmobi", "Fail in ad received."); 
        // The error code is ignored and no retry is made, so the request simply ends in failure.
        listener.onFailedToReceiveAd();      
    }

    @Override
    public void onDismissAdScreen(IMAdView view) {
    }
    
}
