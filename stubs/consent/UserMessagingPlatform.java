package consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.internal.consent_sdk.zza;

/**
 * Stand-in for the consent SDK's forms: a plain dialog stands for each form, and closing it is the
 * form's dismissal. A form that cannot be shown reports a FormError.
 */
public final class UserMessagingPlatform {
    public static void loadAndShowConsentFormIfRequired(Activity activity, FormErrorListener listener) {
        if (!zza.zza(activity).zzb().isConsentFormRequired()) {
            listener.onFormError(null);
            return;
        }
        show(activity, "Consent", listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, FormErrorListener listener) {
        if (zza.zza(activity).zzb().getPrivacyOptionsRequirementStatus() != PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onFormError(new FormError(3, "Privacy options form is not required"));
            return;
        }
        show(activity, "Privacy options", listener);
    }

    private static void show(Activity activity, String title, final FormErrorListener listener) {
        if (activity.isFinishing()) {
            listener.onFormError(new FormError(2, "Activity is finishing"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onFormError(null);
                    }
                })
                .show();
    }
}
