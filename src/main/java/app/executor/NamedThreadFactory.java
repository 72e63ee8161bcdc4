/*
 * Names each new thread from a fixed prefix and a per-factory atomic counter, so concurrent calls
 * get distinct names such as "io #0" and "io #1".
 */
package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"NullableProblems"})
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final AtomicInteger counter;

    public NamedThreadFactory(String name) {
        this.name = name;
        counter = new AtomicInteger();
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + " #" + counter.getAndIncrement());
    }
}
