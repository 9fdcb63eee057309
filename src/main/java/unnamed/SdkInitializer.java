package unnamed;

import android.content.Context;

/**
 * Initializes the SDK by remembering the application context, the four flags and the value.
 */
public final class SdkInitializer {
    private static boolean initialized;
    private static Context appContext;
    private static boolean[] flags;
    private static long value;

    private SdkInitializer() {
    }

    public static synchronized void initialize(Context context, boolean flag1, boolean flag2, boolean flag3, boolean flag4, long value) {
        SdkInitializer.appContext = context == null ? null : context.getApplicationContext();
        SdkInitializer.flags = new boolean[]{flag1, flag2, flag3, flag4};
        SdkInitializer.value = value;
        SdkInitializer.initialized = true;
    }
}
