package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Millennial Media banner view. There is no ad server: getAd answers the listener
 * later, on the main looper; a placement id (apid) without white space gets an ad, any other fails.
 */
public class MMAdView extends View implements MMAd {
    private String apid;
    private RequestListener listener;

    public MMAdView(Activity activity) {
        super(activity);
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    /**
     * Dropped here; Millennial Media uses the request to target ads.
     */
    public void setMMRequest(MMRequest request) {
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void getAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (apid != null && apid.matches("\\S+")) {
                    listener.requestCompleted(MMAdView.this);
                } else {
                    listener.requestFailed(MMAdView.this, new MMException("Invalid apid: " + apid));
                }
            }
        });
    }
}
