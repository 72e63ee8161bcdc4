package app.resources;

/**
 * A test of one value.
 */
public interface Predicate<T> {
    boolean apply(T value);
}
