package unnamed;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

/** Holds the splash ad being shown, until its screen releases (destroys) it. */
public class SplashAdManager {
    private static GMSplashAd splashAd;

    public static void hold(GMSplashAd ad) {
        splashAd = ad;
    }

    public static void release() {
        if (splashAd != null) splashAd.destroy();
        splashAd = null;
    }
}
