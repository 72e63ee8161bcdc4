/*
 * Single-method transform, used both for value mappers and for subscribe functions that turn an
 * observer into a disposable.
 */
package deferred.core;

public interface Function<T, R> {

    R apply(T param);
}
