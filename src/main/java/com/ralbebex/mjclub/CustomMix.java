/*
 * Serves a mediation banner request from one of two networks and retries once on the other.
 * requestBannerAd splits the parameter into two ids, index 0 for InMobi and index 1 for Millennial
 * Media. It keeps the listener, size and activity in fields so that a fallback load can reuse
 * them, picks the network by the parity of the shared counter, and then advances the counter. Each
 * network's failure callback checks fallbackStep: the first failure loads the other network and a
 * second one reports failure. The success callbacks hand over the view of whichever network
 * answered.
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
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.util.Hashtable;

/**
 * Alternates between InMobi and Millennial Media using {@link Global#rotationCounter},
 * falling back to the other network once if the first request fails.
 */
public class CustomMix implements CustomEventBanner, IMAdListener, RequestListener {
    private static final AdSize bannerSize320x48 = new AdSize(320, 48);
    private static final AdSize bannerSize320x50 = new AdSize(320, 50);    
    private static final AdSize bannerSize468x60 = new AdSize(468, 60);    
    private static final AdSize bannerSize728x90 = new AdSize(728, 90);
    private static final AdSize bannerSize300x250 = new AdSize(300, 250);
    private static final AdSize bannerSize120x600 = new AdSize(120, 600);

    private IMAdView inmobiView;

    private MMAdView mmAdView;

    CustomEventBannerListener listener;
    
    private AdSize adSize;
    private Activity activity;
    
    /**
     * Must hold at least two ids; a parameter with no comma yields one element, and adIds[1] is
     * then out of range.
     */
    private String [] adIds;
    
    /**
     * Per instance, this is 0 until the first network failure and 1 afterwards, which limits each
     * instance to one fallback load.
     */
    private int fallbackStep = 0;
    
    @Override
    public void destroy() {
    }
    
    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String parameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        // Only the outer whitespace is trimmed, so "abc, xyz" gives "abc" and " xyz" with its
        // leading space kept.
        adIds = parameter.trim().split(",");
        this.listener = listener;
        this.adSize = adSize;
        this.activity = activity;
        // Counter 0 loads InMobi with adIds[0], counter 1 loads Millennial Media with adIds[1],
        // and later values follow by parity.
        if (Global.rotationCounter % 2 == 0) {
            loadInmobi(activity, adSize, adIds[0]);
        } else {
            loadMMedia(activity, adSize, adIds[1]);
        }
        // The counter is advanced after the load call, even when loadInmobi has already reported
        // failure, so the next request starts on the other network.
        Global.rotationCounter++;
    }

    ///// INMOBI ///
    private void loadInmobi(Activity activity, AdSize adSize, String appId) {
        AdSize closestAdSize = adSize.findBestSize(bannerSize320x48, bannerSize320x50, bannerSize468x60, bannerSize728x90, bannerSize300x250, bannerSize120x600);
        // A size that matches none of the six reports failure straight to mediation and skips the
        // fallback to Millennial Media.
        if (closestAdSize == null){
            listener.onFailedToReceiveAd();
        } else {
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
            inmobiView = new IMAdView(activity, adType, appId);
            inmobiView.setRefreshInterval(-1);
            inmobiView.setAnimationType(IMAdView.AnimationType.ANIMATION_OFF);
            inmobiView.loadNewAd();
            inmobiView.setIMAdListener(this);            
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
        Log.d("CustomMix", "Inmobi Success ad received.");
        inmobiView.setVisibility(View.VISIBLE);
        listener.onReceivedAd(inmobiView);
    }

    @Override
    public void onAdRequestFailed(IMAdView view, ErrorCode errorCode) {
        Log.d("CustomMix", "Inmobi Fail in ad received."); 
        // Trace: counter 0 picks InMobi and becomes 1, and this failure makes it 2, so the next
        // request starts on InMobi again rather than on Millennial Media.
        if (fallbackStep == 0) {
            fallbackStep++;
            Global.rotationCounter++;
            // Reuses the activity and size saved by requestBannerAd, since this callback receives
            // neither.
            loadMMedia(activity, adSize, adIds[1]);
        } else {
            listener.onFailedToReceiveAd();      
        }
    }

    @Override
    public void onDismissAdScreen(IMAdView view) {
        
    }

    /// END INMOBI ///
    
    
    /// MMEDIA ///
    private void loadMMedia(Activity activity, AdSize adSize, String appId) {
        Hashtable<String, String> requestParams = new Hashtable<String, String>();
        if (adSize.isSizeAppropriate(320, 53)) {
            requestParams.put("width", "320");
            requestParams.put("height", "53");
        } else {
            requestParams.put("width", Integer.toString(adSize.getWidth()));
            requestParams.put("height", Integer.toString(adSize.getHeight()));
        }
        mmAdView = new MMAdView(activity);
        mmAdView.setApid(appId);
        MMRequest request = new MMRequest();
        mmAdView.setMMRequest(request);
        mmAdView.setId(MMSDK.getDefaultAdId());
        mmAdView.setListener(this);
        mmAdView.getAd();
    }
    
    @Override
    public void MMAdOverlayClosed(MMAd ad) {
        listener.onDismissScreen();
    }

    @Override
    public void MMAdOverlayLaunched(MMAd ad) {
        listener.onPresentScreen();        
    }

    @Override
    public void MMAdRequestIsCaching(MMAd ad) {
    }
    
    @Override
    public void onSingleTap(MMAd ad) {
    }
    
    @Override
    public void requestCompleted(MMAd ad) {
        Log.d("CustomMix", "MMedia Success ad received.");
        // Hands over the view field set in loadMMedia, not the ad argument.
        listener.onReceivedAd(mmAdView);
    }
    
    @Override
    public void requestFailed(MMAd ad, MMException exception) { 
        Log.d("CustomMix", "MMedia Fail in ad received.");
        // Mirrors the InMobi failure path: the first failure switches to InMobi with adIds[0], and
        // a second failure is reported.
        if (fallbackStep == 0) {
            fallbackStep++;
            Global.rotationCounter++;
            loadInmobi(activity, adSize, adIds[0]); 
        } else {
            listener.onFailedToReceiveAd();      
        }
    }    
}
