package com.google.firebase.remoteconfig.internal;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.installations.b_2;

import consent.OnConsentInfoUpdateSuccessListener;

/**
 * Once the consent information is updated, loads the consent form and shows it if it is required.
 */
public final class f_2 implements OnConsentInfoUpdateSuccessListener {
    public final Context context;

    public f_2(Context context) {
        this.context = context;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        new b_2((Activity) context, 0).run();
    }
}
