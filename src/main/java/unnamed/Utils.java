package unnamed;

import android.app.Application;

/** Holds the running Application; App sets it first thing in onCreate. */
public class Utils {
    public static Application app;
}
