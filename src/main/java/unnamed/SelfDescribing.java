package unnamed;

/**
 * An object that can describe itself to a Description.
 */
public interface SelfDescribing {
    void describeTo(Description description);
}
