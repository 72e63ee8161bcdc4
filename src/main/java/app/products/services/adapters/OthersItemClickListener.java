/*
 * Handles a tap by looking up the element at a fixed position in a list captured when the listener
 * is built. It casts that element to OtherAdapterModel and passes its id to onItemClicked on the
 * adapter's view model. The tap is traced first, and any throwable is reported and rethrown.
 */
package app.products.services.adapters;

import android.view.View;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ClickTracer;
import app.core.ErrorReporter;

public final class OthersItemClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * This raw list holds a reference, not a copy, and its elements are only cast at click time.
     */
    public final ArrayList items;
    public final OthersAdapter adapter;
    public final int position;

    static {
        Factory factory = new Factory("OthersAdapter.kt", OthersItemClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.adapters.OthersAdapter$onBindViewHolder$$inlined$let$lambda$2", "android.view.View", "it", "", "void"), 79);
    }

    public OthersItemClickListener(ArrayList list, OthersAdapter othersAdapter, OthersAdapter.ViewHolder viewHolder, int i) {
        this.items = list;
        this.adapter = othersAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            ClickTracer.aspectOf().beforeClick(joinPoint);
            // The lookup runs on each click, so it sees the list's current contents. An index at
            // or beyond its size, or an element that is not an OtherAdapterModel, throws, and the
            // catch below reports and rethrows it.
            OthersAdapter.getViewModel(this.adapter).onItemClicked(((OtherAdapterModel) this.items.get(this.position)).getId());
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }
}
