/*
 * Handles a tap on a row bound to one OtherAdapterModel. After the click tracer sees the tap, the
 * listener passes that model's id to onItemClicked on the view model it gets from the adapter. Any
 * throwable is reported against the click join point and rethrown.
 */
package app.products.services.adapters;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ClickTracer;
import app.core.ErrorReporter;

public final class OthersClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * The model is captured when the listener is built, so a click always sends this model's id,
     * whatever the adapter's data holds later.
     */
    public final OtherAdapterModel model;
    public final OthersAdapter adapter;

    static {
        Factory factory = new Factory("OthersAdapter.kt", OthersClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.adapters.OthersAdapter$onBindViewHolder$$inlined$let$lambda$1", "android.view.View", "it", "", "void"), 62);
    }

    public OthersClickListener(OtherAdapterModel otherAdapterModel, OthersAdapter othersAdapter, OthersAdapter.ViewHolder viewHolder) {
        this.model = otherAdapterModel;
        this.adapter = othersAdapter;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            ClickTracer.aspectOf().beforeClick(joinPoint);
            // getId runs inside its own join point, so a failure there is reported twice: once by
            // the getter and once by the catch below.
            OthersAdapter.getViewModel(this.adapter).onItemClicked(this.model.getId());
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }
}
