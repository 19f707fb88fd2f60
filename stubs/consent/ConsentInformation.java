package consent;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent information. There is no consent server: the status is
 * worked out from the request's debug settings. The EEA debug geography (1) on a registered test
 * device makes consent and the privacy options required; any other request makes neither required.
 */
public final class ConsentInformation {
    public static final int DEBUG_GEOGRAPHY_EEA = 1;

    private PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
    private boolean consentFormRequired;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, FormErrorListener failure) {
        if (activity == null || params == null) {
            failure.onFormError(new FormError(1, "Invalid consent request: no activity or parameters"));
            return;
        }
        DebugSettings debug = params.debugSettings;
        consentFormRequired = debug != null && debug.debugGeography == DEBUG_GEOGRAPHY_EEA
                && !debug.testDeviceHashedIds.isEmpty();
        privacyOptionsRequirementStatus = consentFormRequired
                ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        success.onConsentInfoUpdateSuccess();
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }

    boolean isConsentFormRequired() {
        return consentFormRequired;
    }
}
