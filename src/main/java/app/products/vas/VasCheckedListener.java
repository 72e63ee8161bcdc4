/*
 * Reacts to the activate/deactivate radio group of a VasFragment. It stores the picked state on
 * the fragment and enables the fragment's button only when that state differs from the initial
 * one. Every call is logged by ClickTracer in a finally block, even when it fails, and any
 * exception is then reported and rethrown.
 */
package app.products.vas;

import app.core.ClickTracer;
import app.core.ErrorReporter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import qa.vodafone.myvodafone.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class VasCheckedListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, group, new Integer(checkedId));
        // the tracer runs after every call; any failure is reported and rethrown
        try {
            try {
                // An id matching neither button, such as -1 when the group is cleared, leaves the
                // stored new state as it was.
                if (checkedId == ((RadioButton) fragment._$_findCachedViewById(R.id.rb_product_vas_activate)).getId()) {
                    VasFragment.setVasNewState(fragment, true);
                } else if (checkedId == ((RadioButton) fragment._$_findCachedViewById(R.id.rb_product_vas_deactivate)).getId()) {
                    VasFragment.setVasNewState(fragment, false);
                }
                // With initial state true, picking deactivate stores false and enables the button.
                // Picking activate again restores equality and disables it.
                if (VasFragment.getVasNewState(fragment) == VasFragment.getVasInitialState(fragment)) {
                    VasFragment.disableButtonAccessor(fragment);
                } else {
                    VasFragment.enabledButton(fragment);
                }
            } finally {
                // Runs before the outer catch, so a failed call is logged first and then reported.
                ClickTracer.getInstance().logMenuClick(jp);
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(jp, th);
            throw th;
        }
    }

    /**
     * Boiler plate for aspect oriented programming
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("VasFragment.kt", VasCheckedListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onCheckedChanged", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment$setVASRadioGroupButton$1", "android.widget.RadioGroup:int", "$noName_0:checkedId", "", "void"), 52);
    }

    public VasCheckedListener(VasFragment fragment) {
        this.fragment = fragment;
    }

    public final VasFragment fragment;
    public static JoinPoint.StaticPart joinPoint;

    static {
        ajc$preClinit();
    }
}
