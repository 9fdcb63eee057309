package unnamed;

/** The hot splash (FrontActivity, started by App on return to the foreground): one at a time. */
public class HotSplashManager {
    private static int requests;
    private static boolean showing;

    /** A new tag for each splash ad request: 1, 2, 3... */
    public static int getRequestTag() {
        return ++requests;
    }

    public static boolean isShowing() {
        return showing;
    }

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}
