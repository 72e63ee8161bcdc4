/*
 * Bill result animation listener that acts only when the animation ends. It hides the success main
 * area, then may send the user home depending on the auto-navigate event.
 */
package presentation.bill.result;

import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import qa.vodafone.myvodafone.R;

import app.util.Event;

public final class BillResultAnimationListener implements Animation.AnimationListener {

    public final BillResultObserver fragment;
    public final Event autoNavigate;

    public BillResultAnimationListener(BillResultObserver fragment, Event autoNavigate){
        this.fragment = fragment;
        this.autoNavigate = autoNavigate;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cached view lookup can return null, so the area is cast and hidden only when the
        // view exists.
        if(fragment.resultFragment._$_findCachedViewById(R.id.bill_success_main_area) != null) {
            ((ConstraintLayout) fragment.resultFragment._$_findCachedViewById(R.id.bill_success_main_area)).setVisibility(View.GONE);
        }
        // The event's content is read as a Boolean, and home navigation runs only when it is true.
        if ((Boolean) autoNavigate.peekContent()) {
            BillPaymentResultFragment.getViewModel(fragment.resultFragment).navigateToHome();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {}
}
