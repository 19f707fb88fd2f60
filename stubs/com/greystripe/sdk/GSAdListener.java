package com.greystripe.sdk;

/** Stand-in for Greystripe: hears what became of a fetch. */
public interface GSAdListener {
    void onAdClickthrough(GSAd ad);

    void onAdDismissal(GSAd ad);

    void onFailedToFetchAd(GSAd ad, GSAdErrorCode errorCode);

    void onFetchedAd(GSAd ad);
}
