package unnamed;

/** The walk tab's rules. */
public class GameConfig {
    /** Steps per day that can be exchanged for gold. */
    public static final int dailyLimit = 10000;
    /** Fewest unexchanged steps an exchange takes. */
    public static final int minReward = 100;
    /** Delays, in ms, before a claimed top bubble comes back (slots 0-1, then the others). */
    public static final long shortDelay = 30000L;
    public static final long longDelay = 60000L;
}
