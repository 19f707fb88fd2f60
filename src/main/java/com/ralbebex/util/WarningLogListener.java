/*
 * Consent-form error listener that logs a FormError's two fields as a warning under the
 * RalbebexSDK tag. Null errors are skipped.
 */
package com.ralbebex.util;

import android.util.Log;

import consent.FormError;
import consent.FormErrorListener;

public final class WarningLogListener implements FormErrorListener {
    public final int level;

    public WarningLogListener(int level) {
        this.level = level;
    }

    @Override
    public final void onFormError(FormError formError) {
        // Both branches log the same way, so every level value behaves alike.
        switch (level) {
            case 0:
                if (formError != null) {
                    Log.w("RalbebexSDK", formError.a + ": " + formError.b);
                }
                return;
            default:
                if (formError != null) {
                    Log.w("RalbebexSDK", formError.a + ": " + formError.b);
                }
                return;
        }
    }
}
