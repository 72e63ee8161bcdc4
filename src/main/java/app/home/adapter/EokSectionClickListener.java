/*
 * Opens a deep link when an Eok section is clicked. onClick logs the click, then passes the string
 * held in the shared reference cell to gotoDeeplink on the adapter's view model, reporting and
 * rethrowing any failure.
 */
package app.home.adapter;

import app.core.ClickTracer;
import app.core.ErrorReporter;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import kotlin.jvm.internal.Ref;

public final class EokSectionClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointFactory;
    public final EokSectionAdapter adapter;
    /**
     * A shared Kotlin reference cell rather than a plain value. Its element is read only when the
     * click happens, so the string opened is whatever the cell holds at that moment.
     */
    public final Ref.ObjectRef section;

    public EokSectionClickListener(EokSectionAdapter adapter, Ref.ObjectRef section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, view);

        try {
            ClickTracer.getInstance().logMenuClick(joinPoint);
            // A non-String element makes this cast throw ClassCastException, which is reported and
            // rethrown; a null element passes the cast unchanged.
            this.adapter.getViewModel().gotoDeeplink((String) this.section.element);
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    static {
        Factory factory = new Factory("EokSectionAdapter.kt", EokSectionClickListener.class);
        joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.home.adapter.EokSectionAdapter$onBindViewHolder$3", "android.view.View", "it", "", "void"), 162);
    }
}
