package consentparams;

import consent.DebugSettings;

/** Stand-in for the consent SDK's request parameters builder. */
public final class ConsentRequestParametersBuilder {
    public DebugSettings debugSettings;
}
