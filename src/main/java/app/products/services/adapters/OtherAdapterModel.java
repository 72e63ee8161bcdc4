/*
 * Holds one entry of the others list as five final fields: a card type id, an int icon, a title, a
 * subtitle and a clickable flag, all set once by the constructor. Each getter, and each of equals,
 * hashCode and toString, builds a join point from a static part prepared when the class loads. The
 * error reporter records any throwable before it is rethrown. equals and hashCode use the same
 * five fields in the same order, so models that compare equal also hash equal.
 */
package app.products.services.adapters;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

public final class OtherAdapterModel {
    /**
     * These are filled in the static block before any instance exists, and each wrapped method
     * reads its own one to build a join point per call.
     */
    public static JoinPoint.StaticPart getIdJoinPoint;
    public static JoinPoint.StaticPart getIconDrawableJoinPoint;
    public static JoinPoint.StaticPart toStringJoinPoint;
    public static JoinPoint.StaticPart hashCodeJoinPoint;
    public static JoinPoint.StaticPart equalsJoinPoint;
    public static JoinPoint.StaticPart getTitleJoinPoint;
    public static JoinPoint.StaticPart getSubTitleJoinPoint;
    public static JoinPoint.StaticPart getClickableJoinPoint;
    /**
     * May be null, since the constructor does not check it; equals and hashCode both accept a null
     * id.
     */
    public final ProductCardType id;
    public final int iconDrawable;
    public final String title;
    public final String subTitle;
    public final boolean clickable;

    static {
        Factory factory = new Factory("OthersAdapter.kt", OtherAdapterModel.class);
        getIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getId", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterEnum"), 21);
        getIconDrawableJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getIconDrawable", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "int"), 22);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterEnum:int:java.lang.String:java.lang.String:boolean", "id:iconDrawable:title:subTitle:clickable", "", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel:qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterEnum:int:java.lang.String:java.lang.String:boolean:int:java.lang.Object", "arg0:arg1:arg2:arg3:arg4:arg5:arg6:arg7", "", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel"), 0);
        toStringJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "int"), 0);
        equalsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "java.lang.Object", "arg0", "", "boolean"), 0);
        getTitleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getTitle", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "java.lang.String"), 23);
        getSubTitleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getSubTitle", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "java.lang.String"), 24);
        getClickableJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getClickable", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "boolean"), 25);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterEnum"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "int"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component4", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component5", "qa.vodafone.myvodafone.presentation.products.services.adapters.OtherAdapterModel", "", "", "", "boolean"), 0);
    }

    /**
     * No argument is validated, so id, title and subTitle may be null; the fields are final, so a
     * model never changes after this.
     */
    public OtherAdapterModel(ProductCardType productCardType, int i, String str, String str2, boolean z) {
        this.id = productCardType;
        this.iconDrawable = i;
        this.title = str;
        this.subTitle = str2;
        this.clickable = z;
    }

    /**
     * The join point is made before the try so the catch can report against it.
     */
    public final boolean getClickable() {
        JoinPoint joinPoint = Factory.makeJP(getClickableJoinPoint, this, this);
        try {
            return this.clickable;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }

    public final int getIconDrawable() {
        JoinPoint joinPoint = Factory.makeJP(getIconDrawableJoinPoint, this, this);
        try {
            return this.iconDrawable;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }

    public final ProductCardType getId() {
        JoinPoint joinPoint = Factory.makeJP(getIdJoinPoint, this, this);
        try {
            return this.id;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }

    public final String getSubTitle() {
        JoinPoint joinPoint = Factory.makeJP(getSubTitleJoinPoint, this, this);
        try {
            return this.subTitle;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }

    public final String getTitle() {
        JoinPoint joinPoint = Factory.makeJP(getTitleJoinPoint, this, this);
        try {
            return this.title;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The join point is made before the identity check, so even equals(this) builds one.
        JoinPoint joinPoint = Factory.makeJP(equalsJoinPoint, this, this, obj);
        // The identity case returns true without entering the try, so that path never reaches the
        // error reporter.
        if (this != obj) {
            try {
                // instanceof is false for null and for any other type, so both return false.
                if (obj instanceof OtherAdapterModel) {
                    OtherAdapterModel otherAdapterModel = (OtherAdapterModel) obj;
                    // Intrinsics.areEqual is null-safe: two nulls count as equal, while one null
                    // and one non-null do not. The int icon and boolean flag compare with ==.
                    if (Intrinsics.areEqual(this.id, otherAdapterModel.id) && this.iconDrawable == otherAdapterModel.iconDrawable
                            && Intrinsics.areEqual(this.title, otherAdapterModel.title)
                            && Intrinsics.areEqual(this.subTitle, otherAdapterModel.subTitle)
                            && this.clickable == otherAdapterModel.clickable) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable th) {
                ErrorReporter.aspectOf().reportError(joinPoint, th);
                throw th;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJoinPoint, this, this);
        int i2;
        int clickableHash;
        try {
            ProductCardType productCardType = this.id;
            // The hash folds the fields in declaration order with multiplier 31, and a null field
            // adds 0. For example, a null id, icon 2, null title, null subTitle and clickable true
            // give ((2*31+0)*31+0)*31 = 59582, plus 1 = 59583.
            int intValue = ((productCardType != null ? productCardType.hashCode() : 0) * 31 + Integer.hashCode(this.iconDrawable)) * 31;
            String str = this.title;
            intValue = (intValue + (str != null ? str.hashCode() : 0)) * 31;
            String str2 = this.subTitle;
            i2 = (intValue + (str2 != null ? str2.hashCode() : 0)) * 31;
            // true adds 1 and false adds 0, matching the boolean == used in equals.
            clickableHash = this.clickable ? 1 : 0;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
        // The sum is taken after the try, and int overflow in the multiplications simply wraps
        // around.
        return i2 + clickableHash;
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringJoinPoint, this, this);
        try {
            // The output looks like OtherAdapterModel(id=..., iconDrawable=2, title=...,
            // subTitle=..., clickable=true). StringBuilder.append prints a null field as null, and
            // the id appears through its own toString.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("OtherAdapterModel(id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", iconDrawable=");
            stringBuilder.append(this.iconDrawable);
            stringBuilder.append(", title=");
            stringBuilder.append(this.title);
            stringBuilder.append(", subTitle=");
            stringBuilder.append(this.subTitle);
            stringBuilder.append(", clickable=");
            stringBuilder.append(this.clickable);
            stringBuilder.append(")");
            return stringBuilder.toString();
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }
}
