package unnamed;

/** Ad unit ids, derived from the package name. The ad switch is AppConfig.isAdEnabled(). */
public class AdConfig {
    public static String getSplashAdUnitId(String packageName) {
        return getAdUnitId(packageName, "splash");
    }

    /** kind: splash, native, reward or interstitial. */
    public static String getAdUnitId(String packageName, String kind) {
        return packageName + "." + kind;
    }
}
