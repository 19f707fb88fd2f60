package com.mobclix.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobclix banner view. There is no ad server: the view requests its ad as soon as
 * it is made and answers its listeners later, on the main looper; the ad loads unless the activity
 * is finishing by then, which fails the load.
 */
public class MobclixAdView extends View {
    public static final int ERROR_ACTIVITY_FINISHING = -1;

    private final List<MobclixAdViewListener> listeners = new ArrayList<>();

    public MobclixAdView(final Activity activity) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MobclixAdViewListener listener : listeners) {
                    if (activity.isFinishing()) {
                        listener.onFailedLoad(MobclixAdView.this, ERROR_ACTIVITY_FINISHING);
                    } else {
                        listener.onSuccessfulLoad(MobclixAdView.this);
                    }
                }
            }
        });
    }

    public boolean addMobclixAdViewListener(MobclixAdViewListener listener) {
        return listeners.add(listener);
    }
}
