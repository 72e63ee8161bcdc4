/*
 * Wraps one value so that it is acted on at most once. A single flag, hasBeenHandled, starts false
 * and is set to true by the first call that consumes the event. getHasBeenHandled is the only
 * method that both reads and sets the flag. getContentIfNotHandled, hasNotBeenHandled,
 * markHandled, shouldHandle and whenNotHandled all go through it, so a call to any one of them
 * consumes the event for the others. Only peekContent reads the value without touching the flag.
 */
package app.util;

import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Event<T> {
    /**
     * Public and writable, so setting it from outside also changes what the consuming calls
     * return.
     */
    public boolean hasBeenHandled;
    /**
     * May be null; then the first getContentIfNotHandled also returns null, so callers can't tell
     * an unhandled null event from a handled one.
     */
    public final T content;
    public static JoinPoint.StaticPart getHasBeenHandledJoinPoint;
    public static JoinPoint.StaticPart getContentIfNotHandledJoinPoint;
    public static JoinPoint.StaticPart peekContentJoinPoint;
    public static JoinPoint.StaticPart hasNotBeenHandledJoinPoint;

    public Event(T content) {
        this.content = content;
    }

    public final T getContentIfNotHandled() {
        JoinPoint joinPoint = Factory.makeJP(Event.getContentIfNotHandledJoinPoint, this, Event.this);
        boolean handled;
        try {
            // This call already marks the event handled, so the flag assignment below only repeats
            // it.
            handled = getHasBeenHandled();
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }

        Object result;
        // Example: the first call sees false and returns content; every later call sees true and
        // returns null.
        if(handled) {
            result = null;
        } else {
            hasBeenHandled = true;
            result = content;
        }

        return (T) result;
    }

    // Returns whether the event was already handled; the first call marks it handled.
    public final boolean getHasBeenHandled() {
        JoinPoint joinPoint = Factory.makeJP(Event.getHasBeenHandledJoinPoint, this, Event.this);
        try {
            boolean handled = hasBeenHandled;
            boolean wasHandled = true;
            if(!handled) {
                hasBeenHandled = true;
                wasHandled = false;
            }

            return wasHandled;
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Not a pure check: the first call returns true and consumes the event, so a
     * getContentIfNotHandled that follows returns null.
     */
    public final boolean hasNotBeenHandled() {
        JoinPoint joinPoint = Factory.makeJP(Event.hasNotBeenHandledJoinPoint, this, Event.this);

        boolean handled;
        try {
            handled = getHasBeenHandled();
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }

        return !handled;
    }

    // marks the event handled and tells whether it was handled before
    public final boolean markHandled() {
        return getHasBeenHandled();
    }

    public final boolean shouldHandle() {
        return hasNotBeenHandled();
    }

    /**
     * Returns content whether or not the event was handled and leaves the flag alone, for readers
     * that need to see the value again.
     */
    public final T peekContent() {
        JoinPoint joinPoint = Factory.makeJP(Event.peekContentJoinPoint, this, Event.this);
        try {
            return content;
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }
    // runs the block with the content, once: the first time the event is handled
    public final void whenNotHandled(kotlin.jvm.functions.Function1<? super T, kotlin.Unit> block) {
        // A null content skips the block but still consumes the event.
        T value = getContentIfNotHandled();
        if (value != null) {
            block.invoke(value);
        }
    }

    static {
        Factory factory = new Factory("Event.kt", Event.class);
        Event.getHasBeenHandledJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getHasBeenHandled", "qa.vodafone.myvodafone.util.Event", "", "", "", "boolean"), 9);
        Event.getContentIfNotHandledJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getContentIfNotHandled", "qa.vodafone.myvodafone.util.Event", "", "", "", "java.lang.Object"), 21);
        Event.peekContentJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "peekContent", "qa.vodafone.myvodafone.util.Event", "", "", "", "java.lang.Object"), 32);
        Event.hasNotBeenHandledJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "hasNotBeenHandled", "qa.vodafone.myvodafone.util.Event", "", "", "", "boolean"), 37);
    }
}
