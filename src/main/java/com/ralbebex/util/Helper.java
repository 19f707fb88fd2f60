/*
 * Connects the Cocos2d-x game to the consent library and Firebase Remote Config. On init it sets a
 * one-hour minimum fetch interval, loads XML defaults, starts fetch-and-activate, and requests a
 * consent-information update with test-device debug settings. Static methods let script code ask
 * whether a privacy-options entry is required and show that form. Pause and resume are sent to
 * script code on the GL thread.
 */
package com.ralbebex.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralbebex.mjclub.R;

import consent.ConsentRequestParameters;
import consent.DebugSettings;
import consent.DebugSettingsBuilder;
import consent.PrivacyOptionsRequirementStatus;

import consentparams.ConsentRequestParametersBuilder;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Helper extends SDKClass {
    public static boolean isPrivacySettingsButtonEnabled() {
        // Returns true only when the consent information's privacy-options requirement status
        // equals REQUIRED.
        PrivacyOptionsRequirementStatus status = zza.zza(SDKWrapper.getInstance().getContext()).zzb().getPrivacyOptionsRequirementStatus();
        return status == PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public static void showPrivacyOptionsForm() {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();

        // The form is posted to the UI thread. The cast assumes the wrapper's context is a
        // Cocos2dxActivity.
        activity.runOnUiThread(new ConsentFormRunnable(activity, 1));
    }

    @Override
    public void init(Context context) {
        super.init(context);

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // A 3600-second minimum fetch interval allows at most one real fetch per hour.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build());

        // Defaults are set before fetch-and-activate, so lookups still have values if the fetch
        // fails.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The completion listener is tied to the activity and receives both the context and the
        // config instance.
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, new RemoteConfigCompleteListener(3, context, remoteConfig));

        // consent debug settings with a registered test device
        DebugSettingsBuilder debugSettingsBuilder = new DebugSettingsBuilder(context);
        debugSettingsBuilder.debugGeography = 1;
        debugSettingsBuilder.testDeviceHashedIds.add("644E477514B438D909571514825DDFE1");
        DebugSettings debugSettings = debugSettingsBuilder.build();

        ConsentRequestParametersBuilder paramsBuilder = new ConsentRequestParametersBuilder();
        paramsBuilder.debugSettings = debugSettings;
        // Only the debug settings are placed on the parameters builder.
        ConsentRequestParameters params = new ConsentRequestParameters(paramsBuilder);
        // Consent state is refreshed on every init; ConsentInfoUpdateListener receives success and
        // WarningLogListener failure.
        zza.zza(context).zzb().requestConsentInfoUpdate((Cocos2dxActivity) context, params, new ConsentInfoUpdateListener(context), new WarningLogListener(7));
    }

    @Override
    public void onPause() {
        ((Cocos2dxActivity) getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // evalString is posted to the GL thread, where the script engine runs. Pausing
                // calls the script's onDestroy handler.
                Cocos2dxJavascriptJavaBridge.evalString("cc.RalbebexHelper.onDestroy();");
            }
        });
    }

    @Override
    public void onResume() {
        ((Cocos2dxActivity) getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Resume mirrors pause and calls the script's onResume handler.
                Cocos2dxJavascriptJavaBridge.evalString("cc.RalbebexHelper.onResume();");
            }
        });
    }
}
