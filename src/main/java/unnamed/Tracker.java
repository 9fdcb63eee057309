/*
 * Keeps a process-wide count of change notifications.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts change notifications.
 */
public final class Tracker {
    private static final AtomicInteger CHANGES = new AtomicInteger();

    private Tracker() {
    }

    public static void notifyChanged() {
        // The atomic increment makes calls from several threads each add exactly one.
        CHANGES.incrementAndGet();
    }
}
