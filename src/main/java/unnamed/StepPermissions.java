package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** The step counter needs the activity-recognition permission from Android 10 on. */
public class StepPermissions {
    public static boolean isGranted(Context ctx) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ctx.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }
}
