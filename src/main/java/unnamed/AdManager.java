package unnamed;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

/** The native ad kept ready for the next loadNativeAd (filled by AdPreloader). */
public class AdManager {
    private static GMNativeAd cached;

    static void put(GMNativeAd ad) {
        cached = ad;
    }

    /** The kept ad, once; null when there is none. */
    static GMNativeAd take() {
        GMNativeAd ad = cached;
        cached = null;
        return ad;
    }

    /** Drops the kept ad, so the next load requests a fresh one. */
    public static void reset() {
        cached = null;
    }
}
