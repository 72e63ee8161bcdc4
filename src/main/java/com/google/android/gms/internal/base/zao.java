/*
 * Supplies executor services as fixed-size thread pools built from the given thread count and
 * thread factory; both constructors create the same stateless object.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class zao implements zal {
    public zao() {}

    public zao(zan ignored) {
        this();
    }

    @Override
    public final ExecutorService zaa(int numberOfThreads, ThreadFactory factory, int capacity) {
        return Executors.newFixedThreadPool(numberOfThreads, factory);
    }
}
