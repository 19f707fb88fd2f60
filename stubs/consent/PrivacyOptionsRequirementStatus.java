package consent;

/** Stand-in for the consent SDK: whether the privacy options must be offered. */
public enum PrivacyOptionsRequirementStatus {
    NOT_REQUIRED, REQUIRED, UNKNOWN
}
