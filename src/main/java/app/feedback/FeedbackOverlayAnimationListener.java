/*
 * Hides the feedback overlay's notification views when its animation ends, then hands the stored
 * feedback response to the fragment's listener. The fragment is reached through a holder and the
 * response through an event, and both are fixed at construction. Each callback first builds an
 * AspectJ join point from a static part prepared once in the class initializer. A failure inside
 * the end callback is passed to the error reporter with that join point and then rethrown.
 */
package app.feedback;

import android.view.View;
import android.view.animation.Animation;

import app.util.Event;

import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class FeedbackOverlayAnimationListener implements Animation.AnimationListener {

    public static JoinPoint.StaticPart onAnimationEndJoinPoint;
    public static JoinPoint.StaticPart onAnimationRepeatJoinPoint;
    public static JoinPoint.StaticPart onAnimationStartJoinPoint;

    /**
     * onAnimationEnd reads holder.fragment when the animation ends, not when this listener is
     * built.
     */
    public final FeedBackOverlayFragment.Holder holder;
    /**
     * Its content must be a FeedbackResponse, because onAnimationEnd casts it without checking.
     */
    public final Event responseSource;

    static {
        // Runs once per class load, so every callback reuses these static parts and only the
        // per-call join point is allocated.
        Factory factory = new Factory("FeedBackOverlayFragment.kt", FeedbackOverlayAnimationListener.class);
        onAnimationEndJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAnimationEnd", "qa.vodafone.myvodafone.presentation.feedback.FeedBackOverlayFragment$onActivityCreated$3$1", "android.view.animation.Animation", "animation", "", "void"), 90);
        onAnimationRepeatJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAnimationRepeat", "qa.vodafone.myvodafone.presentation.feedback.FeedBackOverlayFragment$onActivityCreated$3$1", "android.view.animation.Animation", "animation", "", "void"), 95);
        onAnimationStartJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAnimationStart", "qa.vodafone.myvodafone.presentation.feedback.FeedBackOverlayFragment$onActivityCreated$3$1", "android.view.animation.Animation", "animation", "", "void"), 96);
    }

    public FeedbackOverlayAnimationListener(FeedBackOverlayFragment.Holder holder, Event responseSource) {
        this.holder = holder;
        this.responseSource = responseSource;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only records the join point; starting the animation does nothing else here.
        Factory.makeJP(onAnimationStartJoinPoint, this, this, animation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        JoinPoint joinPoint = Factory.makeJP(onAnimationEndJoinPoint, this, this, animation);
        try {
            // Both views are hidden before the listener is called, so the overlay is gone even if
            // the listener throws.
            holder.fragment.getNotificationContainer().setVisibility(View.GONE);
            holder.fragment.getNotificationArea().setVisibility(View.GONE);
            FeedBackOverlayFragment fragment = holder.fragment;
            // The field read has its own join point, so a failure here is reported against the
            // field access and then again by the outer catch against onAnimationEnd.
            JoinPoint listenerJoinPoint = Factory.makeJP(FeedBackOverlayFragment.listenerAccessJoinPoint, null, null, fragment);
            FeedbackActionListener listener;
            try {
                listener = fragment.listener;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(listenerJoinPoint, e);
                throw e;
            }
            // With no listener set, the animation ends quietly and the response is not delivered.
            if (listener != null) {
                listener.onFeedbackAction((FeedbackResponse) responseSource.peekContent());
            }
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Factory.makeJP(onAnimationRepeatJoinPoint, this, this, animation);
    }
}
