/*
 * Forwards a click on the discover item to the home view model. onClick logs the click with
 * ClickTracer and then calls onDiscoverClicked on the adapter's view model, reporting and
 * rethrowing any throwable.
 */
package app.home.adapter;

import app.core.ClickTracer;
import app.core.ErrorReporter;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class DiscoverItemClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointFactory;
    public final DiscoverRecyclerAdapter adapter;

    public DiscoverItemClickListener(DiscoverRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Built before the try block so the catch can report the exception along with the clicked
        // View.
        JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, view);

        try {
            ClickTracer.getInstance().logMenuClick(joinPoint);
            // Unlike the card listener, no position is stored, because this call carries no item
            // data.
            this.adapter.getHomeViewModel().onDiscoverClicked();
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    static {
        Factory factory = new Factory("DiscoverRecyclerAdapter.kt", DiscoverItemClickListener.class);
        joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.home.adapter.DiscoverRecyclerAdapter$onBindViewHolder$1", "android.view.View", "it", "", "void"), 67);
    }
}
