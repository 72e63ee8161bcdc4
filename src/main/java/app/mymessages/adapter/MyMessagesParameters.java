/*
 * A serializable value holder for a message identifier and a boolean flag, with value-based
 * equals, hashCode and toString. Each of those three methods wraps its body in the same pattern.
 * It builds a join point from a static descriptor, runs the comparison or formatting, and on any
 * throwable reports through ErrorReporter and rethrows. Equality and hashing both treat a null
 * identifier as a valid value, so a null id matches only another null id.
 */
package app.mymessages.adapter;

import java.io.Serializable;

import app.core.ErrorReporter;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class MyMessagesParameters implements Serializable {
    public static JoinPoint.StaticPart getMessageIdJoinPoint;
    public static JoinPoint.StaticPart equalsJoinPoint;
    public static JoinPoint.StaticPart isUrbanAirshipMessageJoinPoint;
    public static JoinPoint.StaticPart toStringJoinPoint;
    public static JoinPoint.StaticPart hashCodeJoinPoint;

    /**
     * May be null, either through the no-arg constructor or by direct assignment, since the field
     * is public and mutable.
     */
    public String messageId;
    /**
     * Compared directly in equals and folded into hashCode as 1 or 0.
     */
    public boolean isUrbanAirshipMessage;

    // Join point descriptors used by the woven tracing aspects
    static {
        Factory factory = new Factory("MyMessagesParameters.kt", MyMessagesParameters.class);
        getMessageIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getMessageId", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters",
                "", "", "", "java.lang.String"), 5);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setMessageId", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters",
                "java.lang.String", "<set-?>", "", "void"), 5);
        equalsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters",
                "java.lang.Object", "arg0", "", "boolean"), 0);
        isUrbanAirshipMessageJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "isUrbanAirshipMessage",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters", "", "", "", "boolean"), 5);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setUrbanAirshipMessage",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters", "boolean", "<set-?>", "",
                "void"), 5);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters", "",
                "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters", "",
                "", "", "boolean"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters",
                "java.lang.String:boolean", "messageId:isUrbanAirshipMessage", "",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters:java.lang.String:boolean:int:java.lang.Object",
                "arg0:arg1:arg2:arg3:arg4", "",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters"), 0);
        toStringJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters", "",
                "", "", "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesParameters", "",
                "", "", "int"), 0);
    }

    /**
     * Yields a null id and a false flag. All such instances are equal to each other and hash to 0,
     * since 0 * 31 + 0 = 0.
     */
    public MyMessagesParameters() {
        this(null,false);
    }

    public MyMessagesParameters(String messageId, boolean isUrbanAirshipMessage) {
        this.messageId = messageId;
        this.isUrbanAirshipMessage = isUrbanAirshipMessage;
    }

    @Override
    public boolean equals(Object other) {
        // The single compared object is the only argument recorded in the join point.
        JoinPoint joinPoint = Factory.makeJP(equalsJoinPoint, this, this, other);
        try {
            // The identity shortcut returns true without touching the fields.
            if (this == other) return true;
            // instanceof is false for null, so equals(null) returns false instead of throwing.
            if (!(other instanceof MyMessagesParameters)) return false;
            MyMessagesParameters myMessagesParameters = (MyMessagesParameters) other;
            // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals on the
            // first id. The flag must also match, so the same id with different flags is unequal.
            return Intrinsics.areEqual(this.messageId, myMessagesParameters.messageId) && this.isUrbanAirshipMessage == myMessagesParameters.isUrbanAirshipMessage;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJoinPoint, this, this);
        try {
            String str = this.messageId;
            // A null id contributes 0, consistent with equals treating two null ids as equal.
            int hashCode = str != null ? str.hashCode() : 0;
            boolean urbanAirship = this.isUrbanAirshipMessage;
            // The flag becomes 1 or 0; the if that follows leaves i as it already is.
            int i = urbanAirship ? 1 : 0;
            if (urbanAirship) {
                i = 1;
            }
            // For example, a null id with the flag true gives 0 * 31 + 1 = 1. The same id with
            // flag false and flag true always differs by exactly 1, even after int overflow wraps
            // the product.
            return (hashCode * 31) + i;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringJoinPoint, this, this);
        try {
            // String concatenation prints a null id as the text null, e.g.
            // MyMessagesParameters(messageId=null, isUrbanAirshipMessage=false).
            return "MyMessagesParameters(messageId=" + this.messageId + ", isUrbanAirshipMessage=" + this.isUrbanAirshipMessage + ")";
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }
}
