package com.greystripe.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Greystripe banner view. There is no ad server: refresh answers the listeners
 * later, on the main looper; an app id without white space gets an ad, any other fails.
 */
public class GSMobileBannerAdView extends View implements GSAd {
    private final String appId;
    private final List<GSAdListener> listeners = new ArrayList<>();

    public GSMobileBannerAdView(Activity activity, String appId) {
        super(activity);
        this.appId = appId;
    }

    public void addListener(GSAdListener listener) {
        listeners.add(listener);
    }

    public void refresh() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean valid = appId != null && appId.matches("\\S+");
                for (GSAdListener listener : listeners) {
                    if (valid) {
                        listener.onFetchedAd(GSMobileBannerAdView.this);
                    } else {
                        listener.onFailedToFetchAd(GSMobileBannerAdView.this, GSAdErrorCode.INVALID_APPLICATION_IDENTIFIER);
                    }
                }
            }
        });
    }
}
