/*
 * Holds an action tag and a deeplink, with value-based equality, hashing and a readable string
 * form. Both fields are final and are set only by the constructor. Each method builds a join point
 * from a static part created in the class initializer. Any throwable raised inside a method body
 * is passed to the error reporter with that join point and then rethrown.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import qa.vodafone.myvodafone.domain.entity.Deeplink;

import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Passed by {@link FeedBackOverlayFragment} to its {@link FeedbackActionListener}
 * with the information of a feedback action
 *
 * @param actionTag A string flag that helps the feedback list
 * @param actionDeeplink a {@link Deeplink} object belonging to the action
 */
public final class FeedbackResponse {
    /**
     * These stay null until the static block at the end of the class runs, and that happens during
     * class initialization, before any instance or method call.
     */
    public static JoinPoint.StaticPart getActionTagJoinPoint;
    public static JoinPoint.StaticPart getActionDeeplinkJoinPoint;
    public static JoinPoint.StaticPart toStringJoinPoint;
    public static JoinPoint.StaticPart hashCodeJoinPoint;
    public static JoinPoint.StaticPart equalsJoinPoint;

    /**
     * A string flag identifying the feedback action
     */
    public final String actionTag;

    /**
     * Returns the tag exactly as stored, which may be null because the constructor accepts
     * whatever it is given.
     */
    public final String getActionTag() {
        JoinPoint joinPoint = Factory.makeJP(getActionTagJoinPoint, this, this);
        try {
            return this.actionTag;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    /**
     * An instance of {@link Deeplink} belonging to the action
     */
    public final Deeplink actionDeeplink;

    /**
     * Reports made here carry the signature recorded for getActionDeeplink in the static block.
     */
    public final Deeplink getDeeplink() {
        JoinPoint joinPoint = Factory.makeJP(getActionDeeplinkJoinPoint, this, this);
        try {
            return this.actionDeeplink;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Neither argument is checked, so either field may be null; hashCode, equals and toString all
     * handle null fields.
     */
    public FeedbackResponse(String actionTag, Deeplink actionDeeplink) {
        this.actionTag = actionTag;
        this.actionDeeplink = actionDeeplink;
    }

    /**
     * String concatenation prints a null field as the text null and renders the deeplink through
     * its own toString.
     */
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringJoinPoint, this, this);
        try {
            return "FeedBackResponse(actionTag=" + this.actionTag + ", actionDeeplink=" + this.actionDeeplink + ")";
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJoinPoint, this, this);
        int tagHash;
        int deeplinkHash;
        try {
            String actionTag = this.actionTag;
            // Combines the two fields as tag hash times 31 plus deeplink hash, with null counting
            // as 0. For example, a tag hash of 2 and a deeplink hash of 5 give 2*31+5 = 67, and
            // two null fields give 0.
            tagHash = (actionTag != null ? actionTag.hashCode() : 0) * 31;
            Deeplink actionDeeplink = this.actionDeeplink;
            deeplinkHash = actionDeeplink != null ? actionDeeplink.hashCode() : 0;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
        // The addition sits outside the try because int addition cannot throw; on overflow it
        // simply wraps around.
        return tagHash + deeplinkHash;
    }

    public boolean equals(Object other) {
        JoinPoint joinPoint = Factory.makeJP(equalsJoinPoint, this, this, other);
        // The same object skips the field comparison entirely, and the final return true covers
        // that case.
        if (this != other) {
            try {
                if (other instanceof FeedbackResponse) {
                    FeedbackResponse response = (FeedbackResponse) other;
                    // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to
                    // equals, so two responses with null tags and equal deeplinks match. Any other
                    // type, and null, falls through to false.
                    if (Intrinsics.areEqual((Object) this.actionTag, (Object) response.actionTag) && Intrinsics.areEqual(this.actionDeeplink, response.actionDeeplink)) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(joinPoint, e);
                throw e;
            }
        }
        return true;
    }

    static {
        // Builds every join-point static part for this class once, at class initialization; the
        // ones kept in fields are reused on every call.
        Factory factory = new Factory("FeedBackResponse.kt", FeedbackResponse.class);
        getActionTagJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionTag", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "", "", "", "java.lang.String"), 6);
        getActionDeeplinkJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionDeeplink", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "", "", "", "qa.vodafone.myvodafone.domain.entity.Deeplink"), 6);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "", "", "", "qa.vodafone.myvodafone.domain.entity.Deeplink"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "java.lang.String:qa.vodafone.myvodafone.domain.entity.Deeplink", "actionTag:actionDeeplink", "", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse:java.lang.String:qa.vodafone.myvodafone.domain.entity.Deeplink:int:java.lang.Object", "arg0:arg1:arg2:arg3:arg4", "", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse"), 0);
        toStringJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "", "", "", "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "", "", "", "int"), 0);
        equalsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.feedback.FeedBackResponse", "java.lang.Object", "arg0", "", "boolean"), 0);
    }
}
