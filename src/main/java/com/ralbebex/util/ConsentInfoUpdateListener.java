package com.ralbebex.util;

import android.app.Activity;
import android.content.Context;

import consent.OnConsentInfoUpdateSuccessListener;

/**
 * Once the consent information is updated, loads the consent form and shows it if it is required.
 */
public final class ConsentInfoUpdateListener implements OnConsentInfoUpdateSuccessListener {
    public final Context context;

    public ConsentInfoUpdateListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // Runs on the caller's thread, not posted; the context must be an Activity, or the cast
        // throws ClassCastException.
        new ConsentFormRunnable((Activity) context, 0).run();
    }
}
