package consent;

import consentparams.ConsentRequestParametersBuilder;

/** Stand-in for the consent SDK's request parameters. */
public final class ConsentRequestParameters {
    public final DebugSettings debugSettings;

    public ConsentRequestParameters(ConsentRequestParametersBuilder builder) {
        debugSettings = builder.debugSettings;
    }
}
