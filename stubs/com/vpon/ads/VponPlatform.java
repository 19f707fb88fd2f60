package com.vpon.ads;

/** Stand-in for Vpon: the market an ad is served for. */
public enum VponPlatform {
    TW
}
