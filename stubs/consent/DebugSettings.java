package consent;

import java.util.List;

/** Stand-in for the consent SDK's debug settings. */
public final class DebugSettings {
    public final int debugGeography;
    public final List<String> testDeviceHashedIds;

    DebugSettings(int debugGeography, List<String> testDeviceHashedIds) {
        this.debugGeography = debugGeography;
        this.testDeviceHashedIds = testDeviceHashedIds;
    }
}
