package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the InMobi banner view. There is no ad server: loadNewAd answers the listener later,
 * on the main looper; an app id without white space gets an ad, any other fails as an invalid request.
 */
public class IMAdView extends View {
    public enum AnimationType {
        ANIMATION_OFF
    }

    public final int adType;
    public final String appId;
    private IMAdListener listener;

    public IMAdView(Activity activity, int adType, String appId) {
        super(activity);
        this.adType = adType;
        this.appId = appId;
    }

    /**
     * Ignored here; in InMobi this sets how often the banner refreshes.
     */
    public void setRefreshInterval(int seconds) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    public void loadNewAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (appId != null && appId.matches("\\S+")) {
                    listener.onAdRequestCompleted(IMAdView.this);
                } else {
                    listener.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.INVALID_REQUEST);
                }
            }
        });
    }
}
