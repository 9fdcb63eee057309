/*
 * Writes debug messages to Logcat, all under the tag walker.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("walker", msg);
    }
}
