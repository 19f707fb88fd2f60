package consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the consent SDK's debug settings builder. */
public final class DebugSettingsBuilder {
    public int debugGeography;
    public List<String> testDeviceHashedIds = new ArrayList<>();

    public DebugSettingsBuilder(Context context) {
    }

    public DebugSettings build() {
        return new DebugSettings(debugGeography, new ArrayList<>(testDeviceHashedIds));
    }
}
