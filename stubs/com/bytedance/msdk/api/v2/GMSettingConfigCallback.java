// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2;

/** Told once when the SDK's config has loaded. */
public interface GMSettingConfigCallback {
    void configLoad();
}
