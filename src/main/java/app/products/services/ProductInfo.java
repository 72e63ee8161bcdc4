/*
 * Holds one product's status, id and name as immutable strings with value semantics: two instances
 * are equal, hash alike and print alike when all three fields match. The static block builds join
 * point metadata once at class load. equals, hashCode and toString each wrap their body so that
 * any throwable is passed with that join point to ErrorReporter and then rethrown unchanged. Every
 * constructor ends in the three-argument one, whose null checks mean every field of a built
 * instance is non-null.
 */
package app.products.services;

import kotlin.jvm.internal.Intrinsics;

import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ProductInfo {
    /**
     * Set once in the static block; equalsStaticPart, hashCodeStaticPart and toStringStaticPart
     * are the ones the methods below pass to Factory.makeJP.
     */
    public static JoinPoint.StaticPart getProductStatusStaticPart;
    public static JoinPoint.StaticPart getProductIdStaticPart;
    public static JoinPoint.StaticPart equalsStaticPart;
    public static JoinPoint.StaticPart getProductNameStaticPart;
    public static JoinPoint.StaticPart toStringStaticPart;
    public static JoinPoint.StaticPart hashCodeStaticPart;
    /**
     * Final and, through the checked constructor, never null, so readers need no null handling.
     */
    public final String productId;
    public final String productName;
    public final String productStatus;

    // join point metadata used by the tracing aspects
    static {
        Factory factory = new Factory("ProductInfo.kt", ProductInfo.class);
        getProductStatusStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getProductStatus", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "",
                "", "", "java.lang.String"), 4);
        getProductIdStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getProductId", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "", "",
                "", "java.lang.String"), 5);
        equalsStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo",
                "java.lang.Object", "arg0", "", "boolean"), 0);
        getProductNameStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getProductName", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "",
                "", "", "java.lang.String"), 6);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "", "",
                "", "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "", "",
                "", "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "", "",
                "", "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo",
                "java.lang.String:java.lang.String:java.lang.String", "productStatus:productId:productName", "",
                "qa.vodafone.myvodafone.presentation.products.services.ProductInfo"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo",
                "qa.vodafone.myvodafone.presentation.products.services.ProductInfo:java.lang.String:java.lang.String:java.lang.String:int:java.lang.Object",
                "arg0:arg1:arg2:arg3:arg4:arg5", "",
                "qa.vodafone.myvodafone.presentation.products.services.ProductInfo"), 0);
        toStringStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "", "", "",
                "java.lang.String"), 0);
        hashCodeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.products.services.ProductInfo", "", "", "",
                "int"), 0);
    }

    /**
     * Passes mask 7 (bits 1, 2 and 4 all set), so all three nulls are replaced by "" before the
     * null checks, giving an instance with three empty strings.
     */
    public ProductInfo() {
        this(null, null, null, 7);
    }

    /**
     * Each check throws if its argument is null, so this constructor never returns an instance
     * holding null.
     */
    public ProductInfo(String productStatus, String productId, String productName) {
        Intrinsics.checkNotNullParameter(productStatus, "productStatus");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(productName, "productName");
        this.productStatus = productStatus;
        this.productId = productId;
        this.productName = productName;
    }

    // bits of defaultsMask select which arguments fall back to ""
    public ProductInfo(String productStatus, String productId, String productName, int defaultsMask) {
        // Worked example: mask 5 is bits 1 and 4, so productStatus and productName become "" while
        // productId is passed through and must still be non-null; an argument whose bit is set is
        // ignored even when it is non-null.
        this((defaultsMask & 1) != 0 ? "" : productStatus, (defaultsMask & 2) != 0 ? "" : productId, (defaultsMask & 4) != 0 ? "" : productName);
    }

    @Override
    public boolean equals(Object obj) {
        // The join point is built before the identity test so the catch block can use it; the
        // identity case returns true outside the try without comparing fields.
        JoinPoint joinPoint = Factory.makeJP(equalsStaticPart, this, this, obj);
        if (this != obj) {
            try {
                // instanceof is false for null, so equals(null) returns false here.
                if (!(obj instanceof ProductInfo)) {
                    return false;
                }
                ProductInfo productInfo = (ProductInfo) obj;
                // Intrinsics.areEqual is a null-safe equals; all three fields must match, checked
                // in status, id, name order.
                if (!Intrinsics.areEqual((Object) this.productStatus, (Object) productInfo.productStatus) || !Intrinsics.areEqual((Object) this.productId, (Object) productInfo.productId) || !Intrinsics.areEqual((Object) this.productName, (Object) productInfo.productName)) {
                    return false;
                }
                return true;
            } catch (Throwable e) {
                // The failure is reported with the equals join point and rethrown as is, so
                // callers still see the original exception.
                ErrorReporter.aspectOf().reportError(joinPoint, e);
                throw e;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeStaticPart, this, this);
        int partialHash;
        int productNameHash;
        try {
            String productStatus = this.productStatus;
            // The result is (h(status) * 31 + h(id)) * 31 + h(name), with 0 for a null field and
            // silent int wraparound; e.g. status "a" (hash 97) with empty id and name gives 97 *
            // 31 * 31 = 93217, since an empty string hashes to 0.
            int statusHash = (productStatus != null ? productStatus.hashCode() : 0) * 31;
            String productId = this.productId;
            partialHash = (statusHash + (productId != null ? productId.hashCode() : 0)) * 31;
            String productName = this.productName;
            productNameHash = productName != null ? productName.hashCode() : 0;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
        return partialHash + productNameHash;
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringStaticPart, this, this);
        try {
            // Fields print in status, id, name order, which follows the constructor's parameters,
            // not the order the fields are declared in.
            return "ProductInfo(productStatus=" + this.productStatus + ", productId=" + this.productId + ", productName=" + this.productName + ")";
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }
}
