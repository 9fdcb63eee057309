/*
 * Builds readable descriptions by sending every append through two abstract sinks, appendChar and
 * appendText, which subclasses implement. appendValue picks a format from the runtime type. It
 * quotes and escapes strings and characters, wraps other values in angle brackets, and lists
 * arrays through appendIterator and appendList. Each list element goes back through
 * appendDescriptionOf, which lets the element write itself into this same description, so nested
 * values share one output.
 */
package unnamed;

import java.util.Iterator;

import org.hamcrest.internal.ArrayIterator;

public abstract class BaseDescription implements Description {
    /**
     * Writes start, then each element with the separator only before the second and later ones,
     * then end. For example, "[", ", ", "]" with items a, b, c gives [a, b, c], and an empty
     * iterator gives just [].
     */
    private Description appendList(String start, String separator, String end, Iterator<? extends SelfDescribing> i) {
        this.appendText(start);

        for(boolean separate = false; i.hasNext(); separate = true) {
            if (separate) {
                this.appendText(separator);
            }

            this.appendDescriptionOf(i.next());
        }

        this.appendText(end);
        return this;
    }

    private <T> Description appendIterator(String start, String separator, String end, Iterator<T> i) {
        return this.appendList(start, separator, end, new SelfDescribingValueIterator<>(i));
    }

    /**
     * If toString throws, falls back to the class name, an @ sign and the hash code in hex, so one
     * bad value does not abort the whole description.
     */
    private String safeToString(Object obj) {
        try {
            return String.valueOf(obj);
        } catch (Exception e) {
            String objClassName = obj.getClass().getName();
            return objClassName + "@" + Integer.toHexString(obj.hashCode());
        }
    }

    /**
     * Only tab, newline, carriage return and double quote become backslash escapes; every other
     * character passes through unchanged.
     */
    private void appendCharEscaped(char ch) {
        switch(ch) {
            case '\t':
                this.appendText("\\t");
                break;
            case '\n':
                this.appendText("\\n");
                break;
            case '\r':
                this.appendText("\\r");
                break;
            case '"':
                this.appendText("\\\"");
                break;
            default:
                this.appendChar(ch);
        }

    }

    private void appendQuotedString(String string) {
        this.appendChar('"');

        for(int i = 0; i < string.length(); ++i) {
            this.appendCharEscaped(string.charAt(i));
        }

        this.appendChar('"');
    }

    protected abstract void appendChar(char c);

    protected abstract void appendText(String text);

    @Override
    public Description appendDescriptionList(String start, String separator, String end, Iterable<? extends SelfDescribing> iterable) {
        return this.appendList(start, separator, end, iterable.iterator());
    }

    @Override
    public Description appendDescriptionOf(SelfDescribing descriptor) {
        descriptor.describeTo(this);
        return this;
    }

    @Override
    public Description appendPlainText(String text) {
        this.appendText(text);
        return this;
    }

    @Override
    public Description appendValue(Object value) {
        // Examples: "hi" gives "hi" in double quotes, 7L gives <7L>, a Short 7 gives <7s>, 1.5F
        // gives <1.5F>, and an Integer 7 or any other non-array object gives <7> via toString.
        if (value == null) {
            this.appendText("null");
        } else if (value instanceof String) {
            this.appendQuotedString((String)value);
        } else if (value instanceof Character) {
            this.appendChar('"');
            this.appendCharEscaped((Character)value);
            this.appendChar('"');
        } else if (value instanceof Short) {
            this.appendChar('<');
            this.appendText(this.safeToString(value));
            this.appendText("s>");
        } else if (value instanceof Long) {
            this.appendChar('<');
            this.appendText(this.safeToString(value));
            this.appendText("L>");
        } else if (value instanceof Float) {
            this.appendChar('<');
            this.appendText(this.safeToString(value));
            this.appendText("F>");
        } else if (value.getClass().isArray()) {
            this.appendIterator("[", ", ", "]", new ArrayIterator(value));
        } else {
            this.appendChar('<');
            this.appendText(this.safeToString(value));
            this.appendChar('>');
        }

        return this;
    }
}
