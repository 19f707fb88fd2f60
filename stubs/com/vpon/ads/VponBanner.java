package com.vpon.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Vpon banner view. There is no ad server: loadAd answers the listener later, on
 * the main looper; a license key without white space gets an ad, any other fails. A destroyed
 * banner answers nothing.
 */
public class VponBanner extends View {
    public final String licenseKey;
    public final VponAdSize adSize;
    public VponAdRequest request;
    private VponAdListener listener;
    private boolean destroyed;

    public VponBanner(Activity activity, String licenseKey, VponAdSize adSize, VponPlatform platform) {
        super(activity);
        this.licenseKey = licenseKey;
        this.adSize = adSize;
    }

    public void setAdListener(VponAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(VponAdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (licenseKey != null && licenseKey.matches("\\S+")) {
                    listener.onVponAdReceived();
                } else {
                    listener.onVponAdFailed("Invalid license key: " + licenseKey);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
