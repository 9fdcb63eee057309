// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.StandIn;
import java.util.Collections;
import java.util.List;

/** Loads native (express) ads: always one, delivered on the main thread. */
public class GMUnifiedNativeAd {
    public interface GMNativeAdLoadCallback {
        void onAdLoaded(List<GMNativeAd> ads);

        void onAdLoadedFail(AdError adError);
    }

    private final Context context;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(GMNativeAdLoadCallback callback) {
        StandIn.post(() -> callback.onAdLoaded(Collections.singletonList(new GMNativeAd(context))));
    }
}
