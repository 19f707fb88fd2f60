/*
 * Forwards the four Vpon ad callbacks one for one to a mediation CustomEventBannerListener. A
 * received ad is reported with the adapter's banner view. The failure reason is dropped, because
 * the mediation failure call takes no argument.
 */
package com.ralbebex.mjclub;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.vpon.ads.VponAdListener;

/**
 * Passes a Vpon banner's callbacks to the mediation listener, with the adapter's banner as the ad.
 */
public class VponBannerAdListener implements VponAdListener {
    private final Vpon adapter;
    private final CustomEventBannerListener listener;

    public VponBannerAdListener(Vpon adapter, CustomEventBannerListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onVponAdReceived() {
        // Reads adapter.banner when the callback fires, so the adapter must have set its banner
        // before an ad can arrive.
        listener.onReceivedAd(adapter.banner);
    }

    @Override
    public void onVponAdFailed(String reason) {
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onVponPresentScreen() {
        listener.onPresentScreen();
    }

    @Override
    public void onVponDismissScreen() {
        listener.onDismissScreen();
    }
}
