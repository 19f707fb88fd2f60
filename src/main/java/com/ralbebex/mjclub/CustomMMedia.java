/*
 * Serves a mediation banner request through Millennial Media: requestBannerAd keeps the mediation
 * listener, then loadMMedia creates an MMAdView bound to the app id from the mediation parameter,
 * registers this object as its request listener and starts the request. The Millennial callbacks
 * pass success, failure, and overlay open and close on to the stored listener.
 */
package com.ralbebex.mjclub;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.util.Hashtable;

public class CustomMMedia implements CustomEventBanner, RequestListener {

    private MMAdView mmAdView;
    
    CustomEventBannerListener listener;

    @Override
    public void destroy() {
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
            String parameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        // Stored before the load starts because every callback below reports through this field.
        this.listener = listener;
        loadMMedia(activity, adSize, parameter);
    }

    private void loadMMedia(Activity activity, AdSize adSize,
            String appId) {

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
        // The listener is attached before getAd so that the result of this request reaches
        // requestCompleted or requestFailed.
        mmAdView.setListener(this);
        mmAdView.getAd();
    }

    @Override
    public void MMAdOverlayClosed(MMAd ad) {
        // Overlay close and launch are passed on as dismiss-screen and present-screen events.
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
        Log.d("CustomMMedia", "Success ad received.");
        // Hands over the view created in loadMMedia, not the ad object passed in.
        listener.onReceivedAd(mmAdView);
    }
    
    @Override
    public void requestFailed(MMAd ad, MMException exception) { 
        Log.d("CustomMMedia", "Failed ad .");
        // No retry is attempted, and the failure goes straight to the mediation layer.
        listener.onFailedToReceiveAd();
    }    
}
