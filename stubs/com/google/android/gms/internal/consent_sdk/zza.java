package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consent.ConsentInformation;

/**
 * Stand-in for the consent SDK's entry point: one ConsentInformation for the process.
 */
public final class zza {
    private static zza instance;

    private final ConsentInformation information = new ConsentInformation();

    public static synchronized zza zza(Context context) {
        if (instance == null) {
            instance = new zza();
        }
        return instance;
    }

    public ConsentInformation zzb() {
        return information;
    }
}
