/*
 * Keeps one shared wrapper. On init it stores the context, rebuilds its service list as a Helper
 * then a Compatibility, and inits each one with that context. onPause and onResume then forward to
 * the services in the same order. Before init runs, the list is empty and getContext returns null.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.ralbebex.mjclub.Compatibility;
import com.ralbebex.util.Helper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.service.SDKClass;

/**
 * Creates the game's services with the activity and forwards its pause and resume to them.
 */
public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    private Context context;
    private final List<SDKClass> services = new ArrayList<>();

    public static SDKWrapper getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context;
        // Clearing first keeps a repeated init from adding a second copy of each service and
        // doubling every forwarded call.
        services.clear();
        services.add(new Helper());
        services.add(new Compatibility());
        for (SDKClass service : services) {
            service.init(context);
        }
    }

    public void onPause() {
        for (SDKClass service : services) {
            service.onPause();
        }
    }

    public void onResume() {
        for (SDKClass service : services) {
            service.onResume();
        }
    }
}
