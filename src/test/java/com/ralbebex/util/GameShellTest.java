package com.ralbebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralbebex.mjclub.Compatibility;

import consent.ConsentRequestParameters;
import consent.DebugSettingsBuilder;
import consent.FormError;
import consentparams.ConsentRequestParametersBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> evaluated() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void startCreatesTheServicesWithTheActivity() {
        assertSame(activity, SDKWrapper.getInstance().getContext());
        assertTrue(evaluated().contains("cc.RalbebexHelper.onResume();"));
    }

    @Test
    public void pauseAndResumeReachTheGame() {
        ShadowLog.clear();
        controller.pause();
        controller.resume();
        List<String> scripts = evaluated();
        assertEquals(2, scripts.size());
        assertEquals("cc.RalbebexHelper.onDestroy();", scripts.get(0));
        assertEquals("cc.RalbebexHelper.onResume();", scripts.get(1));
    }

    @Test
    public void remoteConfigDefaultsAreActivatedAndHandedToTheGame() {
        assertEquals(3600L, FirebaseRemoteConfig.getInstance().getConfigSettings().getMinimumFetchIntervalInSeconds());
        assertTrue(evaluated().contains("cc.RalbebexHelper.onRemoteConfig('{\\\"latest_version\\\":\\\"3.5.5.1\\\"}');"));
    }

    @Test
    public void remoteConfigListenerIsDroppedWhenTheActivityFinishesFirst() {
        ShadowLog.clear();
        AppActivity second = Robolectric.buildActivity(AppActivity.class).create().get();
        second.finish();
        shadowOf(Looper.getMainLooper()).idle();
        for (String script : evaluated()) {
            assertFalse(script.startsWith("cc.RalbebexHelper.onRemoteConfig"));
        }
    }

    @Test
    public void consentFormIsShownWhenRequiredAndErrorsAreLogged() {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("Consent", shadowOf(form).getTitle().toString());

        ShadowLog.clear();
        new WarningLogListener(7).onFormError(new FormError(2, "Activity is finishing"));
        new WarningLogListener(0).onFormError(null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RalbebexSDK");
        assertEquals(1, logs.size());
        assertEquals("2: Activity is finishing", logs.get(0).msg);
    }

    @Test
    public void privacyOptionsFormFollowsTheRequirementStatus() {
        assertTrue(Helper.isPrivacySettingsButtonEnabled());
        Helper.showPrivacyOptionsForm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Privacy options", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        DebugSettingsBuilder debug = new DebugSettingsBuilder(activity);
        debug.debugGeography = 2;
        ConsentRequestParametersBuilder params = new ConsentRequestParametersBuilder();
        params.debugSettings = debug.build();
        zza.zza(activity).zzb().requestConsentInfoUpdate(activity, new ConsentRequestParameters(params),
                () -> { }, new WarningLogListener(7));
        assertFalse(Helper.isPrivacySettingsButtonEnabled());
    }

    @Test
    public void legacyUserDataIsReadAndDeleted() throws Exception {
        File file = new File(activity.getFilesDir(), "pref.plist");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("<plist>牌</plist>".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("<plist>牌</plist>", Compatibility.getLegacyUserData());
        assertTrue(Compatibility.deleteLegacyUserData());
        assertNull(Compatibility.getLegacyUserData());
        assertTrue(Compatibility.deleteLegacyUserData());
    }

    @Test
    public void uuidIsRandomAndPhoneIsNoPad() {
        assertEquals(36, CommonUtil.getUUID().length());
        assertFalse(CommonUtil.getUUID().equals(CommonUtil.getUUID()));
        assertFalse(CommonUtil.isPad());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void tabletOfSevenInchesOrMoreIsPad() {
        assertTrue(CommonUtil.isPad());
    }

    @Test
    public void escapeJavaScriptEscapesEachKindOfCharacter() {
        assertEquals("a\\nb\\t\\r\\b\\f\\u0001\\u001F", StringEscapeUtil.escapeJavaScript("a\nb\t\r\b\f\u0001\u001f", false));
        assertEquals("\\\"\\'\\\\\\/", StringEscapeUtil.escapeJavaScript("\"'\\/", false));
        assertEquals("\\u724C\\u0100é", StringEscapeUtil.escapeJavaScript("牌\u0100é", true));
        assertEquals("牌", StringEscapeUtil.escapeJavaScript("牌", false));
        assertNull(StringEscapeUtil.escapeJavaScript(null, false));
    }
}
