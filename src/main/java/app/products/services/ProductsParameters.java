/*
 * Carries the inputs of a product journey: a required journey type plus an optional product id and
 * tab option, and it implements Serializable. The no-argument constructor goes through the mask
 * constructor with every bit set, yielding MAIN, null and null; only the journey type is ever
 * null-checked. As in ProductInfo, the static block prepares join point metadata at class load.
 * equals, hashCode and toString cover all three fields and report any throwable to ErrorReporter
 * before rethrowing it.
 */
package app.products.services;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.domain.entity.ProductJourneyType;

public final class ProductsParameters implements Serializable {
    public static JoinPoint.StaticPart getProductJourneyTypeStaticPart;
    public static JoinPoint.StaticPart getProductIdStaticPart;
    public static JoinPoint.StaticPart equalsStaticPart;
    public static JoinPoint.StaticPart getProductTabOptionStaticPart;
    public static JoinPoint.StaticPart toStringStaticPart;
    public static JoinPoint.StaticPart hashCodeStaticPart;
    /**
     * productId and productTabOption may be null; productJourneyType never is once construction
     * succeeds.
     */
    public final String productId;
    public final ProductJourneyType productJourneyType;
    public final String productTabOption;

    // join point metadata used by the tracing aspects
    static {
        Factory factory = new Factory("ProductsParameters.kt", ProductsParameters.class);
        getProductJourneyTypeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getProductJourneyType",
                "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.ProductJourneyType"), 7);
        getProductIdStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getProductId", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters",
                "", "", "", "java.lang.String"), 8);
        equalsStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters",
                "java.lang.Object", "arg0", "", "boolean"), 0);
        getProductTabOptionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getProductTabOption",
                "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters", "", "", "",
                "java.lang.String"), 9);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters", "",
                "", "", "qa.vodafone.myvodafone.domain.entity.ProductJourneyType"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters", "",
                "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters", "",
                "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters",
                "qa.vodafone.myvodafone.domain.entity.ProductJourneyType:java.lang.String:java.lang.String",
                "productJourneyType:productId:productTabOption", "",
                "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters",
                "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters:qa.vodafone.myvodafone.domain.entity.ProductJourneyType:java.lang.String:java.lang.String:int:java.lang.Object",
                "arg0:arg1:arg2:arg3:arg4:arg5", "",
                "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters"), 0);
        toStringStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters", "",
                "", "", "java.lang.String"), 0);
        hashCodeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.products.services.ProductsParameters", "",
                "", "", "int"), 0);
    }

    /**
     * Mask 7 selects every default, MAIN for the journey type and null for both strings, so this
     * call cannot fail the null check.
     */
    public ProductsParameters() {
        this(null, null, null, 7);
    }

    /**
     * Unlike ProductInfo, only the journey type is checked; a null id or tab option is stored as
     * given.
     */
    public ProductsParameters(ProductJourneyType productJourneyType, String productId, String productTabOption) {
        Intrinsics.checkNotNullParameter(productJourneyType, "productJourneyType");
        this.productJourneyType = productJourneyType;
        this.productId = productId;
        this.productTabOption = productTabOption;
    }

    // bits of defaultsMask select which arguments fall back to their defaults
    public ProductsParameters(ProductJourneyType productJourneyType, String productId, String productTabOption, int defaultsMask) {
        // Defaults are applied before the null check, so a null journey type with bit 1 set
        // becomes MAIN, while null with bit 1 clear throws. Example: mask 6 keeps the given
        // journey type and nulls both strings even if non-null values were passed.
        if ((defaultsMask & 1) != 0) {
            productJourneyType = ProductJourneyType.MAIN;
        }
        productId = (defaultsMask & 2) != 0 ? null : productId;
        productTabOption = (defaultsMask & 4) != 0 ? null : productTabOption;
        Intrinsics.checkNotNullParameter(productJourneyType, "productJourneyType");
        this.productJourneyType = productJourneyType;
        this.productId = productId;
        this.productTabOption = productTabOption;
    }

    @Override
    public boolean equals(Object obj) {
        JoinPoint joinPoint = Factory.makeJP(equalsStaticPart, this, this, obj);
        if (this != obj) {
            try {
                if (!(obj instanceof ProductsParameters)) {
                    return false;
                }
                ProductsParameters productsParameters = (ProductsParameters) obj;
                // For enum constants areEqual ends in Enum.equals, which is identity, so journey
                // types match only when they are the same constant.
                if (!Intrinsics.areEqual(this.productJourneyType, productsParameters.productJourneyType) || !Intrinsics.areEqual((Object) this.productId, (Object) productsParameters.productId) || !Intrinsics.areEqual((Object) this.productTabOption, (Object) productsParameters.productTabOption)) {
                    return false;
                }
                return true;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(joinPoint, e);
                throw e;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeStaticPart, this, this);
        int hashCode;
        // i stays 0 when productTabOption is null, matching the 0 used for a null productId.
        int i = 0;
        try {
            ProductJourneyType productJourneyType = this.productJourneyType;
            // Enum.hashCode is identity-based, so this hash agrees for equal objects within one
            // run but is not stable across runs. With both strings null the result is h(type) * 31
            // * 31 = h(type) * 961.
            int journeyHash = (productJourneyType != null ? productJourneyType.hashCode() : 0) * 31;
            String productId = this.productId;
            hashCode = (journeyHash + (productId != null ? productId.hashCode() : 0)) * 31;
            String str = this.productTabOption;
            if (str != null) {
                i = str.hashCode();
            }
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringStaticPart, this, this);
        try {
            // String concatenation prints a null id or tab option as the text null.
            return "ProductsParameters(productJourneyType=" + this.productJourneyType + ", productId=" + this.productId + ", productTabOption=" + this.productTabOption + ")";
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }
}
