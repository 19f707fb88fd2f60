package com.millennialmedia.android;

/** Stand-in for Millennial Media: an ad. */
public interface MMAd {
}
