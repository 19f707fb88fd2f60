package consent;

/** Stand-in for the consent SDK: told when the consent information is updated. */
public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
