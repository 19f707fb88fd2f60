/*
 * Static helpers that return a random UUID string and decide whether the device counts as a tablet
 * from the default display's physical diagonal.
 */
package com.ralbebex.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

import org.cocos2dx.javascript.SDKWrapper;

public class CommonUtil {
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean isPad() {
        SDKWrapper wrapper = SDKWrapper.getInstance();

        WindowManager manager = (WindowManager) wrapper.getContext().getSystemService(android.content.Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Physical width and height in inches are pixels divided by per-axis DPI. For example,
        // 1080/400 = 2.7 and 1920/400 = 4.8 give a diagonal of about 5.5.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // Seven inches or more counts as a pad, so the 5.5-inch example returns false.
        return screenInches >= 7.0;
    }
}
