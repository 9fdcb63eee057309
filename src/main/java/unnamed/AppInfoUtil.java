/*
 * Looks up an installed app's display label and builds the share link for a package.
 */
package unnamed;

import android.content.pm.PackageManager;

public class AppInfoUtil {
    public static String getAppName(String packageName) {
        PackageManager pm = Utils.app.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields its own package name as the label.
            return packageName;
        }
    }

    /** The page a share links to. */
    public static String getShareUrl(String packageName) {
        return AppConfig.getBaseUrl() + "h5/share/" + packageName + "/";
    }
}
