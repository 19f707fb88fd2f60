package com.ralbebex.mjclub;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vpon.ads.VponAdListener;

/**
 * Passes a Vpon interstitial's callbacks to the mediation listener; the adapter is not needed,
 * since an interstitial is reported without its view.
 */
public class VponInterstitialAdListener implements VponAdListener {
    private final CustomEventInterstitialListener listener;

    /**
     * The adapter argument is ignored; the constructor takes the same arguments as
     * VponBannerAdListener's.
     */
    public VponInterstitialAdListener(Vpon adapter, CustomEventInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVponAdReceived() {
        listener.onReceivedAd();
    }

    @Override
    public void onVponAdFailed(String reason) {
        // The reason is dropped, since the mediation listener's failure callback takes none.
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onVponPresentScreen() {
        // Present and dismiss pass straight through.
        listener.onPresentScreen();
    }

    @Override
    public void onVponDismissScreen() {
        listener.onDismissScreen();
    }
}
