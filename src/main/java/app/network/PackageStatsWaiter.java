/*
 * A PackageStatsCallback that carries a PackageStats array and a CountDownLatch, both supplied by
 * the caller, as final public fields shared with its creator.
 */
package app.network;

import android.content.pm.PackageStats;

import ext.pm.stats.base.PackageStatsCallback;

import java.util.concurrent.CountDownLatch;

public class PackageStatsWaiter extends PackageStatsCallback {
    public final CountDownLatch doneLatch;
    public final PackageStats[] stats;

    public PackageStatsWaiter(PackageStats[] results, CountDownLatch downLatch) {
        this.stats = results;
        this.doneLatch = downLatch;
    }
}
