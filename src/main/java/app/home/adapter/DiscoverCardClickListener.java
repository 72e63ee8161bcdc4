/*
 * Opens the redirect of a discover card when the card is clicked. onClick logs the click through
 * ClickTracer, then reads the DiscoverCardDetail at the captured position from the adapter's list.
 * It passes that card's redirect to the home view model's handleRedirect, and any throwable is
 * reported with the join point and rethrown.
 */
package app.home.adapter;

import app.core.ClickTracer;
import app.core.ErrorReporter;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.data.models.DiscoverCardDetail;

public final class DiscoverCardClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointFactory;
    public final DiscoverRecyclerAdapter adapter;
    public final int position;

    public DiscoverCardClickListener(DiscoverRecyclerAdapter adapter, int offset) {
        this.adapter = adapter;
        this.position = offset;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, view);

        try {
            ClickTracer.getInstance().logMenuClick(joinPoint);
            // The position is fixed when the listener is created, so the card used is whatever the
            // list holds at that index when the click happens. An out-of-range index throws, and
            // the catch reports it.
            this.adapter.getHomeViewModel().handleRedirect(((DiscoverCardDetail) this.adapter.getDiscoverItemsList().get(this.position)).getRedirect());
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    static {
        Factory factory = new Factory("DiscoverRecyclerAdapter.kt", DiscoverCardClickListener.class);
        joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.home.adapter.DiscoverRecyclerAdapter$onBindViewHolder$3", "android.view.View", "it", "", "void"), 100);
    }
}
