/*
 * Turns each value into a task for flatMap-style binding: a value the predicate accepts becomes a
 * one-value task and any other value an empty task, so rejected values simply vanish.
 */
package deferred.core;

import app.resources.Predicate;

public class FilterFunction implements Function {

    public final Predicate predicate;

    @Override
    public Object apply(Object param) {

        if (predicate.apply(param)) {
            return Task.just(param);
        }
        else {
            return Task.empty();
        }

    }

    public FilterFunction(Task task, Predicate predicate) {
        this.predicate = predicate;
    }

}
