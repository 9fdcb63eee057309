/*
 * Requests a native ad for the unit <package>.native and parks the first one returned in
 * AdManager, dropping whatever was kept before the request starts.
 */
package unnamed;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import java.util.List;

/** Loads a native ad ahead of time; the next loadNativeAd shows it at once. */
public class AdPreloader {
    public static void reload() {
        AdManager.reset();
        String id = AdConfig.getAdUnitId(Utils.app.getPackageName(), "native");
        new GMUnifiedNativeAd(Utils.app, id).loadAd(new GMUnifiedNativeAd.GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // An empty list or a failed load leaves the slot empty, since reset already
                // cleared it.
                if (!ads.isEmpty()) AdManager.put(ads.get(0));
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
            }
        });
    }
}
