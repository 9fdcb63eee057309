package unnamed;

/**
 * A sink that builds a textual description; every method returns this description.
 */
public interface Description {
    Description appendDescriptionList(String start, String separator, String end, Iterable<? extends SelfDescribing> values);

    Description appendDescriptionOf(SelfDescribing value);

    Description appendPlainText(String text);

    Description appendValue(Object value);
}
