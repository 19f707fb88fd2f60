/*
 * Handles the end of a Remote Config fetch-and-activate. A failed task is logged with its
 * exception, and nothing reaches the game. A successful one turns all values from getAll into one
 * JSON object and escapes it. It then evaluates a call to cc.RalbebexHelper.onRemoteConfig with
 * that string on the cocos2d-x GL thread.
 */
package com.ralbebex.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Completion of fetchAndActivate: on success the activated values go to the game as JSON, on the
 * GL thread.
 */
public final class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
    public final int kind;
    /**
     * Must be a Cocos2dxActivity, since it is cast to one to reach the GL thread.
     */
    public final Context context;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigCompleteListener(int kind, Context context, FirebaseRemoteConfig remoteConfig) {
        this.kind = kind;
        this.context = context;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (!task.isSuccessful()) {
            Log.w("RalbebexSDK", "remote config fetch failed", task.getException());
            return;
        }
        // The JSON is placed inside single quotes in the evaluated script, so it is escaped first;
        // a quote in a value would otherwise end the string early.
        final String json = StringEscapeUtil.escapeJavaScript(new JSONObject(remoteConfig.getAll()).toString(), false);
        ((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Runs inside the GL thread's runnable, where the JavaScript bridge is called.
                Cocos2dxJavascriptJavaBridge.evalString("cc.RalbebexHelper.onRemoteConfig('" + json + "');");
            }
        });
    }
}
