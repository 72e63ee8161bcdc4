/*
 * Holds the three values that describe a bill journey as an immutable, serializable value object:
 * a required journey type, plus an optional product id and recharge type. Equality, hashing and
 * the text form are all based on those values. The fields are final and set only in the two
 * constructors, so an instance never changes after construction. The product id accessor and each
 * of equals, hashCode and toString build an AspectJ join point from a static part prepared once in
 * the static initializer. On any Throwable they pass that join point and the error to
 * ErrorReporter, then rethrow, so the caller still sees the exception.
 */
package app.bill;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.domain.entity.BillJourneyType;

import app.core.ErrorReporter;

public final class BillParameters implements Serializable {
    public static JoinPoint.StaticPart getJourneyTypePoint;
    public static JoinPoint.StaticPart getProductIdPoint;
    public static JoinPoint.StaticPart equalsPoint;
    public static JoinPoint.StaticPart getRechargeTypePoint;
    public static JoinPoint.StaticPart toStringPoint;
    public static JoinPoint.StaticPart hashCodePoint;
    /**
     * Never null: both constructors reject a null argument through checkNotNullParameter, which
     * throws before any field is set.
     */
    public final BillJourneyType journeyType;
    /**
     * May be null, either because null was passed or because bit 2 of the defaults mask forced it.
     */
    public final String productId;
    /**
     * May be null, either because null was passed or because bit 4 of the defaults mask forced it.
     */
    public final String rechargeType;

    static {
        // Each makeSJP call pairs the method-execution kind with one method signature; a static
        // part kept in a field is what the matching method later hands to Factory.makeJP.
        Factory factory = new Factory("BillParameters.kt", BillParameters.class);
        getJourneyTypePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getJourneyType", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.BillJourneyType"), 7);
        getProductIdPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getProductId", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "",
                "java.lang.String"), 8);
        equalsPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.BillParameters", "java.lang.Object", "arg0",
                "", "boolean"), 0);
        getRechargeTypePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getRechargeType", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "",
                "java.lang.String"), 9);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.BillJourneyType"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.BillParameters",
                "qa.vodafone.myvodafone.domain.entity.BillJourneyType:java.lang.String:java.lang.String",
                "journeyType:productId:rechargeType", "", "qa.vodafone.myvodafone.presentation.BillParameters"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.BillParameters",
                "qa.vodafone.myvodafone.presentation.BillParameters:qa.vodafone.myvodafone.domain.entity.BillJourneyType:java.lang.String:java.lang.String:int:java.lang.Object",
                "arg0:arg1:arg2:arg3:arg4:arg5", "", "qa.vodafone.myvodafone.presentation.BillParameters"), 0);
        toStringPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "",
                "java.lang.String"), 0);
        hashCodePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.BillParameters", "", "", "", "int"), 0);
    }

    // Bits of defaultsMask mark the optional arguments left at their default (null).
    public BillParameters(BillJourneyType journeyType, String productId, String rechargeType, int defaultsMask) {
        Intrinsics.checkNotNullParameter(journeyType, "journeyType");
        // With mask 6 (bits 2 and 4 set), both optional strings become null whatever was passed;
        // mask 2 clears only productId, and mask 0 keeps both arguments. Bit 1 is never tested
        // because journeyType has no default.
        String productIdValue = (defaultsMask & 2) != 0 ? null : productId;
        String rechargeTypeValue = (defaultsMask & 4) != 0 ? null : rechargeType;
        this.journeyType = journeyType;
        this.productId = productIdValue;
        this.rechargeType = rechargeTypeValue;
    }

    /**
     * Stores the arguments exactly as given; null is allowed for productId and rechargeType.
     */
    public BillParameters(BillJourneyType journeyType, String productId, String rechargeType) {
        Intrinsics.checkNotNullParameter(journeyType, "journeyType");
        this.journeyType = journeyType;
        this.productId = productId;
        this.rechargeType = rechargeType;
    }

    /**
     * Returns the stored id, which may be null; the join point is only handed on if reading the
     * field throws.
     */
    public final String getProductId() {
        JoinPoint joinPoint = Factory.makeJP(getProductIdPoint, this, this);
        try {
            return productId;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public boolean equals(Object other) {
        JoinPoint joinPoint = Factory.makeJP(equalsPoint, this, this, other);
        // Same reference returns true without entering the try block, so that path never reaches
        // ErrorReporter.
        if (this != other) {
            try {
                // Any argument that is not a BillParameters, null included, fails instanceof and
                // falls through to false.
                if (other instanceof BillParameters) {
                    BillParameters billParameters = (BillParameters) other;
                    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                    // two instances with null product ids and equal other fields compare equal.
                    if (Intrinsics.areEqual(journeyType, billParameters.journeyType)
                            && Intrinsics.areEqual((Object) productId, (Object) billParameters.productId)
                            && Intrinsics.areEqual((Object) rechargeType, (Object) billParameters.rechargeType)) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().handleException(joinPoint, e);
                throw e;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodePoint, this, this);
        int result;
        int rechargeTypeHash;
        try {
            BillJourneyType journeyType = this.journeyType;
            // Combines the three field hashes as (journeyTypeHash * 31 + productIdHash) * 31 +
            // rechargeTypeHash, with 0 for a null field. If the hashes were 1, 2 and 3, the result
            // would be (31 + 2) * 31 + 3 = 1026. Using the same fields as equals keeps equal
            // objects at equal hashes.
            int journeyTypeHash = (journeyType != null ? journeyType.hashCode() : 0) * 31;
            String productId = this.productId;
            result = (journeyTypeHash + (productId != null ? productId.hashCode() : 0)) * 31;
            String rechargeType = this.rechargeType;
            rechargeTypeHash = rechargeType != null ? rechargeType.hashCode() : 0;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
        // Int arithmetic in this method wraps on overflow instead of throwing, so large string
        // hashes cannot fail here.
        return result + rechargeTypeHash;
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringPoint, this, this);
        try {
            // A null optional field appears as the text null through string concatenation.
            return "BillParameters(journeyType=" + journeyType + ", productId=" + productId + ", rechargeType=" + rechargeType + ")";
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }
}
