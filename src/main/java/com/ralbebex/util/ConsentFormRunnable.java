package com.ralbebex.util;

import android.app.Activity;

import consent.UserMessagingPlatform;

/**
 * Runnable that shows a consent form on the given activity: kind 1 the privacy options form, any
 * other kind the consent form when one is required. Form errors are logged.
 */
public final class ConsentFormRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ConsentFormRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 1 opens the privacy options form; 0, which ConsentInfoUpdateListener passes,
        // and any other value show the consent form only when required.
        if (kind == 1) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, new WarningLogListener(kind));
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new WarningLogListener(kind));
        }
    }
}
