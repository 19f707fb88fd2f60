package com.greystripe.sdk;

/** Stand-in for Greystripe: an ad. */
public interface GSAd {
}
