/*
 * Collects TaskBuilder instances in a thread-safe list, in the order register is called, and hands
 * them out read-only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps every registered TaskBuilder in registration order.
 */
public final class TaskRegistry {
    private static final List<TaskBuilder> TASKS = Collections.synchronizedList(new ArrayList<>());

    private TaskRegistry() {
    }

    public static void register(TaskBuilder builder) {
        // Duplicates are not checked; registering the same builder twice lists it twice.
        TASKS.add(builder);
    }

    public static List<TaskBuilder> getTasks() {
        // This is a read-only view of the live list, so later registrations show through it.
        return Collections.unmodifiableList(TASKS);
    }
}
