package com.greystripe.sdk;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

/** Stand-in for Greystripe's SDK info: the device id, hashed with SHA-1. */
public final class GSSdkInfo {
    public static String getHashedDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
