package com.vpon.ads;

/** Stand-in for Vpon's ad size: -1 as height follows the ad, -2 as width fills the screen. */
public final class VponAdSize {
    public static final VponAdSize BANNER = new VponAdSize(320, 50);
    public static final VponAdSize IAB_BANNER = new VponAdSize(468, 60);
    public static final VponAdSize IAB_LEADERBOARD = new VponAdSize(728, 90);
    public static final VponAdSize IAB_MRECT = new VponAdSize(300, 250);
    public static final VponAdSize IAB_WIDE_SKYSCRAPER = new VponAdSize(160, 600);
    public static final VponAdSize SMART_BANNER = new VponAdSize(-2, -1);

    public final int width;
    public final int height;

    public VponAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
