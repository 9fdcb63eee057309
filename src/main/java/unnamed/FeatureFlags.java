/*
 * Holds a static flag that starts false and has no setter.
 */
package unnamed;

@Deprecated
public class FeatureFlags {
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
