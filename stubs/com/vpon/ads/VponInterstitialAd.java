package com.vpon.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Vpon interstitial. There is no ad server: loadAd answers the listener later, on
 * the main looper, by the same license key rule as VponBanner. A ready ad shows in a plain dialog;
 * closing the dialog dismisses the ad.
 */
public class VponInterstitialAd {
    private final Activity activity;
    private final String licenseKey;
    private VponAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public VponInterstitialAd(Activity activity, String licenseKey, VponPlatform platform) {
        this.activity = activity;
        this.licenseKey = licenseKey;
    }

    public void setAdListener(VponAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(VponAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = licenseKey != null && licenseKey.matches("\\S+");
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onVponAdReceived();
                } else {
                    listener.onVponAdFailed("Invalid license key: " + licenseKey);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        dialog = new Dialog(activity);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onVponDismissScreen();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onVponPresentScreen();
        }
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
