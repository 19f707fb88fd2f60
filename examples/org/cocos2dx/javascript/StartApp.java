/*
 * Starts the game's AppActivity under Robolectric through setup, which creates, starts and resumes
 * it. It then lets the main looper run what the start posted and pauses the activity. It prints
 * each message logged under the JavaScript bridge's tag, the consent state and whether the privacy
 * settings button is enabled, and destroys the activity last.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.internal.consent_sdk.zza;
import com.ralbebex.util.Helper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, the Android host here: the launcher through create, resume
 * and pause, printing what the game side received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing runs AppActivity.onPause, which passes the pause on to the SDK wrapper.
        controller.pause();
        // ShadowLog keeps the log lines written during the run, so the game's evaluated scripts
        // can be read back here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("game evaluated: " + item.msg);
        }
        System.out.println("consent: privacy options " + zza.zza(controller.get()).zzb().getPrivacyOptionsRequirementStatus()
                + ", privacy settings button enabled: " + Helper.isPrivacySettingsButtonEnabled());
        controller.destroy();
    }
}
