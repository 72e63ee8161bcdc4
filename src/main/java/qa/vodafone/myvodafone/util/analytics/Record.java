/*
 * Values compare by content through equals, hashCode and toString, and the constructor requires
 * both key and value to be non-null. Each method builds an AspectJ join point from a static part
 * and, on any throwable, reports it through ErrorReporter before rethrowing. The static parts are
 * filled in by initJoinPoints from the class's static block, so they exist before any instance or
 * method can use them.
 */
package qa.vodafone.myvodafone.util.analytics;

import app.core.ErrorReporter;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Key/value pair recorded for analytics.
 */
public final class Record {
    /**
     * Public and non-final, so either field can be reassigned after construction, even to null;
     * equals and hashCode both allow for that.
     */
    public String key;
    public String value;

    public final String getKey() {
        JoinPoint joinPoint = Factory.makeJP(getKeyJoinPoint, this, this);
        try {
            return this.key;
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }


    public Record(String key, String value) {
        // These Kotlin checks throw at construction if either argument is null.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object that) {
        boolean isEqual = false;
        JoinPoint joinPoint = Factory.makeJP(equalsJoinPoint, this, this, that);
        try {

            // The same instance is equal at once. Otherwise the other object must be a Record
            // whose key and value both match under Intrinsics.areEqual, which treats two nulls as
            // equal.
            if(this != that) {
                if(that instanceof Record) {
                    if(Intrinsics.areEqual((Object) this.key, (Object) ((Record)that).key) && Intrinsics.areEqual((Object) this.value, (Object) ((Record)that).value)) {
                        isEqual = true;
                    } else {
                        isEqual = false;
                    }
                } else {
                    isEqual = false;
                }
            } else {
                isEqual = true;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
        return isEqual;
    }

    /**
     * Multiplies the key's hash by 31 and adds the value's hash, using 0 for a null field. For key
     * "a" (97) and value "b" (98) that gives 97 * 31 + 98 = 3105. The sum wraps on int overflow,
     * and records that are equal under equals get the same hash.
     */
    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJoinPoint, this, this);
        int keyHash;
        int valueHash;
        try {
            String key = this.key;
            keyHash = (key != null ? key.hashCode() : 0) * 31;
            String value = this.value;
            valueHash = value != null ? value.hashCode() : 0;
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }

        return keyHash + valueHash;
    }

    @Override
    public String toString() {
        String result = "";
        JoinPoint joinPoint = Factory.makeJP(toStringJoinPoint, this, this);
        try {
            // Gives, for example, Record(key=a, value=b); a null field prints as null.
            result = "Record(key=" + this.key + ", value=" + value + ")";
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }

        return result;
    }


    /**
     * Set only by initJoinPoints and read by the instance methods, so they must be filled before
     * first use, which the static block ensures.
     */
    public static JoinPoint.StaticPart getKeyJoinPoint;
    public static JoinPoint.StaticPart equalsJoinPoint;
    public static JoinPoint.StaticPart getValueJoinPoint;
    public static JoinPoint.StaticPart toStringJoinPoint;
    public static JoinPoint.StaticPart hashCodeJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The file name given to the Factory becomes part of each join point's source location in
        // error reports.
        Factory factory = new Factory("AnalyticsRecord.kt", Record.class);
        int accessorLine = 3;
        getKeyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getKey", "qa.vodafone.myvodafone.util.analytics.Record", "", "", "", "java.lang.String"), accessorLine);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setKey", "qa.vodafone.myvodafone.util.analytics.Record", "java.lang.String", "<set-?>", "", "void"), 0);
        equalsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.util.analytics.Record", "java.lang.Object", "arg0", "", "boolean"), 0);
        getValueJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getValue", "qa.vodafone.myvodafone.util.analytics.Record", "", "", "", "java.lang.String"), accessorLine);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setValue", "qa.vodafone.myvodafone.util.analytics.Record", "java.lang.String", "<set-?>", "", "void"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.util.analytics.Record", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.util.analytics.Record", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.util.analytics.Record", "java.lang.String:java.lang.String", "key:value", "", "qa.vodafone.myvodafone.util.analytics.Record"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.util.analytics.Record", "qa.vodafone.myvodafone.util.analytics.Record:java.lang.String:java.lang.String:int:java.lang.Object", "arg0:arg1:arg2:arg3:arg4", "", "qa.vodafone.myvodafone.util.analytics.Record"), 0);
        toStringJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.util.analytics.Record", "", "", "", "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.util.analytics.Record", "", "", "", "int"), 0);
    }
}
