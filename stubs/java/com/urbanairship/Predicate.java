/* Stand-in for Airship's predicate (see {@link Autopilot}): whether an item is kept. */
package com.urbanairship;

public interface Predicate<T> {
    boolean apply(T object);
}
