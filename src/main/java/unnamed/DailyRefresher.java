package unnamed;

public class DailyRefresher {
    /** On a new day: the config and the user info are loaded again. */
    public static void refresh() {
        DataPreloader.preload();
    }
}
