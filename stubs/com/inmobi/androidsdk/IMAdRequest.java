package com.inmobi.androidsdk;

/** Stand-in for the InMobi ad request: its error codes. */
public final class IMAdRequest {
    public enum ErrorCode {
        INVALID_REQUEST
    }
}
