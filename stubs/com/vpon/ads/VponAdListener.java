package com.vpon.ads;

/** Stand-in for Vpon: hears what became of an ad. */
public interface VponAdListener {
    void onVponAdReceived();

    void onVponAdFailed(String reason);

    void onVponPresentScreen();

    void onVponDismissScreen();
}
