/*
 * Lets the game read or delete an old pref.plist file in the app's internal files directory. The
 * directory comes from the SDKWrapper singleton's context. Both methods catch every exception:
 * reading returns null on absence or error, and deleting reports success when the file is already
 * gone.
 */
package com.ralbebex.mjclub;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;

public class Compatibility extends SDKClass {
    public static boolean deleteLegacyUserData() {
        try {
            final File file = new File(SDKWrapper.getInstance().getContext().getFilesDir() + "/pref.plist");
            // A missing file counts as already deleted, so callers get true and need not check for
            // it first.
            if (!file.exists()) {
                return true;
            }
            // Returns File.delete's own result, which is false when the file exists but could not
            // be removed.
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }


    public static String getLegacyUserData() {
        try {
            File file = new File(SDKWrapper.getInstance().getContext().getFilesDir() + "/pref.plist");
            if (!file.exists()) {
                return null;
            }

            // The buffer is sized from the file length cast to int, and the bytes are decoded as
            // UTF-8 text.
            byte[] data = new byte[(int) file.length()];
            FileInputStream stream = new FileInputStream(file);
            stream.read(data);
            stream.close();
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }
}
