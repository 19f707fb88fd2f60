package com.greystripe.sdk;

/** Stand-in for Greystripe: why a fetch failed. */
public enum GSAdErrorCode {
    INVALID_APPLICATION_IDENTIFIER
}
