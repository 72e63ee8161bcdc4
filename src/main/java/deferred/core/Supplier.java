/*
 * Produces a value on demand; defer calls it once per subscription.
 */
package deferred.core;

public interface Supplier<T> {
    T get();
}
