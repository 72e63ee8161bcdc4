/*
 * Function object invoked with a View that selects the first bucket of the bucket group at a fixed
 * position in the adapter's list, through the adapter's view model. The static part made at class
 * load lets each call build a join point, so a failure during selection is reported with that
 * signature and then rethrown.
 */
package app.home.adapter;

import app.core.ErrorReporter;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.data.models.DashboardResponse;

public final class BucketsPagerSecondClick extends Lambda implements Function1 {
    /**
     * Shared by every instance and set once in the static block below.
     */
    public static JoinPoint.StaticPart joinPointFactory;
    public final BucketsViewPagerAdapter adapter;
    public final int position;

    // The text argument is captured but not used.
    public BucketsPagerSecondClick(BucketsViewPagerAdapter adapter, String text, int offset) {
        super(1);
        this.adapter = adapter;
        // Looked up in the adapter's list on each call, so list changes after construction affect
        // which group is selected.
        this.position = offset;
    }

    static {
        Factory factory = new Factory("BucketsViewPagerAdapter.kt", BucketsPagerSecondClick.class);
        joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.home.adapter.BucketsViewPagerAdapter$onBindViewHolder$$inlined$apply$lambda$2", "android.view.View", "it", "", "void"), 0);
    }

    @Override
    public Object invoke(Object argument) {
        View view = (View)argument;
        // The clicked view is recorded only as the join point's argument; the selection itself
        // never reads it.
        JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, view);

        try {
            // If the position is past the list end or the group holds no buckets, get throws and
            // the error is reported below.
            this.adapter.getViewModel().onBucketSelected(((DashboardResponse.Buckets) this.adapter.getBucketsList().get(this.position)).getBuckets().get(0));
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }

        // Returning Unit satisfies Function1 for a call made only for its side effect.
        return Unit.INSTANCE;
    }
}
