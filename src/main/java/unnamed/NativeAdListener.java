package unnamed;

import android.view.View;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

/** What loadNativeAd reports, on the main thread; only onAdLoaded must be written. */
public interface NativeAdListener {
    void onAdLoaded(GMNativeAd ad);

    default void onAdFailed() {
    }

    default void onRenderFail(View adView) {
    }

    /** The user closed the ad (its view has already left its container). */
    default void onAdClosed(View adView) {
    }
}
