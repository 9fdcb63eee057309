// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2;

import java.util.ArrayList;
import java.util.List;

/** The SDK entry: its config "loads" at once, so a registered callback hears configLoad on the main thread. */
public final class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();
    private static boolean loaded;

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callbacks.contains(callback)) return;
        callbacks.add(callback);
        StandIn.post(() -> {
            if (!callbacks.remove(callback)) return;
            loaded = true;
            callback.configLoad();
        });
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }

    public static boolean configLoadSuccess() {
        return loaded;
    }
}
