/*
 * Holds the result of the usage popup as one final, non-null action tag, which
 * PopupUsageResponseListener receives. The no-argument constructor delegates to the checked
 * one-argument constructor. toString, hashCode and equals wrap their work in try blocks that
 * report any throwable to ErrorReporter with a join point and then rethrow it. The static
 * initializer sets the static parts those join points use.
 */
package app.products.popupusage;

import app.core.ErrorReporter;
import app.core.strings.GeneralKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Result of the usage popup, holding the tag of the chosen action.
 */
public final class PopupUsageResponse {

    /**
     * The constructor null check and final mean this tag cannot change after construction.
     */
    public final String actionTag;
    public static JoinPoint.StaticPart toStringJp;
    public static JoinPoint.StaticPart hashCodeJp;
    public static JoinPoint.StaticPart equalsJp;

    public PopupUsageResponse() {
        // Delegating sends the default value through the same null check as a tag supplied by a
        // caller.
        this(GeneralKt.empty(StringCompanionObject.INSTANCE));
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringJp, this, this);
        String result;

        // The string is built inside the try so that a failure is reported before it propagates.
        try {
            result = "PopupUsageResponse(actionTag=" + this.actionTag + ")";

        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }

        return result;
    }

    @Override
    public int hashCode()  {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJp, this, this);

        try {
            // The hash is just the tag's hash, which matches equals comparing only the tag.
            return this.actionTag != null ? this.actionTag.hashCode() : 0;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public boolean equals(Object other) {
        JoinPoint joinPoint = Factory.makeJP(equalsJp, this, this, other);
        boolean result;

        try {

            // True for the same instance, or for another PopupUsageResponse with an equal tag.
            // Null and other types give false.
            result = (this == other || other instanceof PopupUsageResponse && Intrinsics.areEqual(this.actionTag, ((PopupUsageResponse) other).actionTag));
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }

        return result;
    }

    public PopupUsageResponse(String actionTag)  {
        // Rejects a null tag before the final field is assigned.
        Intrinsics.checkNotNullParameter(actionTag, "actionTag");
        this.actionTag = actionTag;
    }

    static {
        // Runs at class initialization, so toStringJp, hashCodeJp and equalsJp are set before any
        // instance method can build a join point from them.
        Factory factory = new Factory("PopupUsageResponse.kt", PopupUsageResponse.class);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionTag", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse", "", "", "", "java.lang.String"), 5);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse", "java.lang.String", "actionTag", "", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse:java.lang.String:int:java.lang.Object", "arg0:arg1:arg2:arg3", "", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse"), 0);
        toStringJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse", "", "", "", "java.lang.String"), 0);
        hashCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse", "", "", "", "int"), 0);
        equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageResponse", "java.lang.Object", "arg0", "", "boolean"), 0);
    }
}
