package unnamed;

import java.util.Iterator;

/**
 * Wraps an iterator so that each item describes itself as a value.
 */
public class SelfDescribingValueIterator<T> implements Iterator<SelfDescribing> {
    private final Iterator<T> iterator;

    public SelfDescribingValueIterator(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public SelfDescribing next() {
        final T item = iterator.next();
        return description -> description.appendValue(item);
    }
}
