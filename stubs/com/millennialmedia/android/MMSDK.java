package com.millennialmedia.android;

/** Stand-in for Millennial Media's SDK: the view id its banners take. */
public final class MMSDK {
    public static final int DEFAULT_AD_ID = 0x4d4d0001;

    public static int getDefaultAdId() {
        return DEFAULT_AD_ID;
    }
}
