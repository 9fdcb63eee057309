package unnamed;

/**
 * Receives the result of a task, identified by its key.
 */
public interface Callback {
    void onResult(String key);
}
