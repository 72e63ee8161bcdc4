/*
 * Drives a slider from raw touch events. A press resets the shared value and stops the parent
 * scroll view from intercepting. A drag turns the finger's y position into a margin, then a
 * relative value, then a valid amount that is shown as the title. A release hands the last value
 * to the slider and lets the parent scroll again. The current value lives in a FloatRef shared
 * with the code that created this listener, so it persists across events. During a drag, each
 * slider call gets its own join point and is reported before being rethrown.
 */
package app.syrerex.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider;

public final class FlexSliderTouchListener implements View.OnTouchListener {

    public static JoinPoint.StaticPart onTouchJoinPoint;

    public final SyreRexSlider slider;
    /**
     * Mutable float box holding the last relative value; it is written on press and move and read
     * on release.
     */
    public final Ref.FloatRef sliderValue;

    static {
        Factory factory = new Factory("SyreRexSlider.kt", FlexSliderTouchListener.class);
        onTouchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onTouch", "qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider$setupSliderListener$1", "android.view.View:android.view.MotionEvent", "v:event", "", "boolean"), 187);
    }

    public FlexSliderTouchListener(SyreRexSlider slider, Ref.FloatRef sliderValue) {
        this.slider = slider;
        this.sliderValue = sliderValue;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        JoinPoint joinPoint = Factory.makeJP(onTouchJoinPoint, this, this, v, event);
        try {
            // Tracing runs before any state changes, and it runs for every action, including those
            // this listener ignores.
            ClickTracer.aspectOf().beforeTouch(joinPoint);
            // A null event gives a null action, so none of the branches below run.
            Integer action = event != null ? event.getAction() : null;
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                // Reset to 0, so a tap with no movement releases with the value 0.
                sliderValue.element = 0.0F;
                slider.clearCachedImage(v);
                Function0<Unit> clickedSlider = slider.getClickedSlider();
                if (clickedSlider != null) {
                    clickedSlider.invoke();
                }
                ViewGroup it = slider.getParentScrollView();
                if (it != null) {
                    // Keeps the parent scroll view from taking over the gesture while the finger
                    // is on the slider; ACTION_UP undoes this.
                    it.requestDisallowInterceptTouchEvent(true);
                }
            } else if (action != null && action == MotionEvent.ACTION_MOVE) {

                slider.clearCachedImage(v);
                float y = event.getY();
                JoinPoint marginJoinPoint = Factory.makeJP(SyreRexSlider.setNextGroundMarginJoinPoint, null, null, slider, new Float(y));
                float nextSliderMargin;
                try {
                    // The returned margin feeds getRelativeValue, so the order matters: margin,
                    // then relative value, then amount, then title.
                    nextSliderMargin = slider.setNextGroundMargin(y);
                } catch (Throwable e) {
                    ErrorReporter.aspectOf().reportError(marginJoinPoint, e);
                    throw e;
                }
                JoinPoint relativeValueJoinPoint = Factory.makeJP(SyreRexSlider.getRelativeValueJoinPoint, null, null, slider, new Float(nextSliderMargin));
                float relativeValue;
                try {
                    relativeValue = slider.getRelativeValue(nextSliderMargin);
                } catch (Throwable e) {
                    ErrorReporter.aspectOf().reportError(relativeValueJoinPoint, e);
                    throw e;
                }
                // The unsnapped relative value is stored, not the amount, and ACTION_UP later
                // releases with it.
                sliderValue.element = relativeValue;
                float currentValue = sliderValue.element;
                JoinPoint amountJoinPoint = Factory.makeJP(SyreRexSlider.getValidAmountByGivenListJoinPoint, null, null, slider, new Float(currentValue));
                int actualAmount;
                try {
                    actualAmount = slider.getValidAmountByGivenList(currentValue);
                } catch (Throwable e) {
                    ErrorReporter.aspectOf().reportError(amountJoinPoint, e);
                    throw e;
                }
                JoinPoint titleJoinPoint = Factory.makeJP(SyreRexSlider.changeAmountTitleTextJoinPoint, null, null, slider, new Integer(actualAmount));
                try {
                    slider.changeAmountTitleText(actualAmount);
                } catch (Throwable e) {
                    ErrorReporter.aspectOf().reportError(titleJoinPoint, e);
                    throw e;
                }

            } else if (action != null && action == MotionEvent.ACTION_UP) {

                slider.clearCachedImage(v);
                // Uses the value from the last move, or 0 if the press had no move.
                slider.onSliderReleased(sliderValue.element);
                ViewGroup it = slider.getParentScrollView();
                if (it != null) {
                    it.requestDisallowInterceptTouchEvent(false);
                }
            }
            // Lets the view run its own touch handling and returns that result; with no view, the
            // event counts as consumed.
            return v != null ? v.onTouchEvent(event) : true;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }
}
