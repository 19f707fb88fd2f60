package org.cocos2dx.javascript.service;

import android.content.Context;

/**
 * A service that SDKWrapper creates with the game's activity and tells of its pause and resume.
 */
public abstract class SDKClass {
    /**
     * Null until init runs.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Empty by default; subclasses override only the events they need.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
