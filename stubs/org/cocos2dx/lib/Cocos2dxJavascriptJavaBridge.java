package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JavaScript bridge. There is no JS engine here: evalString logs the
 * script the game would have evaluated.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        // Always 1 here, unlike the engine, which returns the script's evaluation result.
        return 1;
    }
}
