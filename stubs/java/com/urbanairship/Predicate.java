package com.urbanairship;

/** Stand-in for Airship's predicate (see {@link Autopilot}): whether an item is kept. */
public interface Predicate<T> {
    boolean apply(T object);
}
