package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: the game's activity, which starts the services and tells them of pause and resume.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services start only after the engine's own onCreate has run.
        SDKWrapper.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SDKWrapper hears each lifecycle step after the engine's super call.
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }
}
