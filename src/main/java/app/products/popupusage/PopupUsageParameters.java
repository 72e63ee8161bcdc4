/*
 * Holds the settings for a usage popup as one serializable value: a layout id, the title texts, an
 * action tag and message, a button background, border and outside-tap flags, a list of plans and a
 * price. The constructor takes a bit mask and fills in defaults for some arguments. It then
 * rejects nulls for the required texts and the list before it stores any field. The getters,
 * toString, hashCode and equals each run their body in a try block. On any throwable, that block
 * passes a join point built from a static part to ErrorReporter and rethrows. The static
 * initializer creates those static parts during class initialization, so they exist before any
 * instance does.
 */
package app.products.popupusage;

import app.core.ErrorReporter;
import java.io.Serializable;
import java.util.List;

import app.core.strings.GeneralKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.domain.entity.ProductsPlan;

/**
 * Input parameters of the usage popup.
 */
public final class PopupUsageParameters implements Serializable {

    /**
     * Every field is public and not final, so callers may change values after construction,
     * including setting them to null. equals, hashCode and toString read the current values on
     * each call. Serializing an instance writes all these instance fields, so the list and its
     * elements must be serializable too. The static join point fields below are not part of the
     * serialized state.
     */
    public int fragment;
    public String title;
    public String subTitle;
    public String actionClosePopup;
    public String actionTag;
    public boolean showAction;
    public String actionMessage;
    public int btnColor;
    public boolean hasBorder;
    public boolean closeFeedBackWhenClickOutside;
    /**
     * The constructor requires this list to be non-null and has no default for it.
     */
    public List<ProductsPlan> productsPlanList;
    /**
     * This is the only reference field with no null check, so it may hold null from the start.
     */
    public Double planPrice;


    // Each set bit of mask makes the matching argument take its default value.
    public PopupUsageParameters(
            int fragment, String title, String subTitle, String actionClosePopup, String actionTag, boolean showAction, String actionMessage, int btnColor, boolean hasBorder, boolean closeFeedBackWhenClickOutside, List productsPlanList, Double planPrice, int mask
    )  {
        // Mask bits are tested one by one, and a set bit replaces whatever argument was passed.
        // Bit 0x1 sets the popup usage layout resource as the fragment.
        if ((mask & 1) != 0) {
            fragment = R.layout.fragment_my_usage_popup;
        }
        // Bits 0x2, 0x4, 0x8 and 0x10 replace title, subTitle, actionClosePopup and actionTag with
        // an empty string. These run before the null checks, so a caller may pass null for any of
        // these four when its bit is set.
        if ((mask & 2) != 0) {
            GeneralKt.empty(StringCompanionObject.INSTANCE);
            title = "";
        }
        if ((mask & 4) != 0) {
            GeneralKt.empty(StringCompanionObject.INSTANCE);
            subTitle = "";
        }
        if ((mask & 8) != 0) {
            GeneralKt.empty(StringCompanionObject.INSTANCE);
            actionClosePopup = "";
        }
        if ((mask & 0x10) != 0) {
            GeneralKt.empty(StringCompanionObject.INSTANCE);
            actionTag = "";
        }
        // All null checks finish before any field is written, so a null required argument whose
        // bit is clear throws, and no half-filled object escapes. actionMessage and
        // productsPlanList have no mask default, so they must always be non-null.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        Intrinsics.checkNotNullParameter(actionClosePopup, "actionClosePopup");
        Intrinsics.checkNotNullParameter(actionTag, "actionTag");
        Intrinsics.checkNotNullParameter(actionMessage, "actionMessage");
        Intrinsics.checkNotNullParameter(productsPlanList, "productsPlanList");
        // Only btnColor (bit 0x80, which falls back to a drawable resource id) and hasBorder (bit
        // 0x100, which falls back to false) are resolved into locals. The constructor never reads
        // bits 0x20, 0x40, 0x200, 0x400 or 0x800, so showAction, actionMessage,
        // closeFeedBackWhenClickOutside, productsPlanList and planPrice always keep the passed
        // argument. Example: mask 0x181 = 0x100 + 0x80 + 0x1 sets the layout, the drawable and
        // false, and keeps every other argument as given.
        int color = (mask & 0x80) != 0 ? R.drawable.bg_white_rounded_edges : btnColor;
        boolean border = (mask & 0x100) != 0 ? false : hasBorder;
        this.fragment = fragment;
        this.title = title;
        this.subTitle = subTitle;
        this.actionClosePopup = actionClosePopup;
        this.actionTag = actionTag;
        this.showAction = showAction;
        this.actionMessage = actionMessage;
        this.btnColor = color;
        this.hasBorder = border;
        this.closeFeedBackWhenClickOutside = closeFeedBackWhenClickOutside;
        this.productsPlanList = productsPlanList;
        this.planPrice = planPrice;
    }

    public final int getFragment() {
        // The join point is built before the try so that the catch can hand it to ErrorReporter.
        // The throwable is then rethrown unchanged, so callers still see the original failure.
        JoinPoint joinPoint = Factory.makeJP(fragmentGetterJp, this, this);
        try {
            return this.fragment;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public final String getActionTag() {
        JoinPoint joinPoint = Factory.makeJP(actionTagGetterJp, this, this);
        try {
            return this.actionTag;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the stored list itself. Changes made through it therefore show up in this object's
     * equals, hashCode and toString.
     */
    public final List<ProductsPlan> getProductsPlanList() {
        JoinPoint joinPoint = Factory.makeJP(productsPlanListGetterJp, this, this);
        try {
            return this.productsPlanList;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringJp, this, this);
        try {
            // Prints all twelve instance fields in declaration order. The list and the price use
            // their own toString, and a null field prints as null.
            return "PopupUsageParameters(fragment=" + this.fragment + ", title=" + this.title + ", subTitle=" + this.subTitle + ", actionClosePopup=" + this.actionClosePopup + ", actionTag=" + this.actionTag + ", showAction=" + this.showAction + ", actionMessage=" + this.actionMessage + ", btnColor=" + this.btnColor + ", hasBorder=" + this.hasBorder + ", closeFeedBackWhenClickOutside=" + this.closeFeedBackWhenClickOutside + ", productsPlanList=" + this.productsPlanList + ", planPrice=" + this.planPrice + ")";
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJp, this, this);
        int result;
        int priceHash;
        try {
            // Uses a 31-multiplier chain over all twelve fields, in the same order that equals
            // compares them, so equal objects hash alike. A null adds 0 and a boolean adds 1 or 0.
            // Int overflow wraps silently. Example: with fragment 5, result starts at 5 * 31 =
            // 155, and each later field is added before the next multiplication by 31.
            result = Integer.hashCode(this.fragment) * 31;
            result = (result + (this.title != null ? this.title.hashCode() : 0)) * 31;
            result = (result + (this.subTitle != null ? this.subTitle.hashCode() : 0)) * 31;
            result = (result + (this.actionClosePopup != null ? this.actionClosePopup.hashCode() : 0)) * 31;
            result = (result + (this.actionTag != null ? this.actionTag.hashCode() : 0)) * 31;
            result = (result + (this.showAction ? 1 : 0)) * 31;
            // actionMessage and btnColor are folded in one expression. btnColor is added after
            // actionMessage's sum has been multiplied by 31, and the whole is multiplied again,
            // which keeps one 31 step per field.
            result = ((result + (this.actionMessage != null ? this.actionMessage.hashCode() : 0)) * 31 + Integer.hashCode(this.btnColor)) * 31;
            result = (result + (this.hasBorder ? 1 : 0)) * 31;
            result = (result + (this.closeFeedBackWhenClickOutside ? 1 : 0)) * 31;
            result = (result + (this.productsPlanList != null ? this.productsPlanList.hashCode() : 0)) * 31;
            // planPrice's hash is only captured here. It is added after the try, with no further
            // multiplication, as the last term.
            priceHash = this.planPrice != null ? this.planPrice.hashCode() : 0;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
        return result + priceHash;
    }

    @Override
    public boolean equals(Object other) {
        JoinPoint joinPoint = Factory.makeJP(equalsJp, this, this, other);
        // The same instance returns true at once, before the try, so that path never reaches
        // ErrorReporter.
        if (this != other) {
            try {
                // Null and objects of any other type fall through to false.
                if (other instanceof PopupUsageParameters) {
                    PopupUsageParameters that = (PopupUsageParameters) other;
                    // Intrinsics.areEqual is a null-safe equals, so two nulls match. The list
                    // matches element by element in order through List.equals. planPrice uses
                    // Double.equals, so NaN equals NaN, while 0.0 and -0.0 differ.
                    if (this.fragment == that.fragment && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.subTitle, that.subTitle) && Intrinsics.areEqual(this.actionClosePopup, that.actionClosePopup) && Intrinsics.areEqual(this.actionTag, that.actionTag) && this.showAction == that.showAction && Intrinsics.areEqual(this.actionMessage, that.actionMessage) && this.btnColor == that.btnColor && this.hasBorder == that.hasBorder && this.closeFeedBackWhenClickOutside == that.closeFeedBackWhenClickOutside && Intrinsics.areEqual(this.productsPlanList, that.productsPlanList) && Intrinsics.areEqual(this.planPrice, that.planPrice)) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable e) {
                ErrorReporter.getInstance().reportException(joinPoint, e);
                throw e;
            }
        }
        return true;
    }

    /**
     * These static join point descriptors are assigned in the static initializer below.
     * getFragment, getActionTag, getProductsPlanList, toString, hashCode and equals each pass
     * theirs to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart fragmentGetterJp;
    public static JoinPoint.StaticPart showActionGetterJp;
    public static JoinPoint.StaticPart actionMessageGetterJp;
    public static JoinPoint.StaticPart btnColorGetterJp;
    public static JoinPoint.StaticPart hasBorderGetterJp;
    public static JoinPoint.StaticPart closeFeedBackWhenClickOutsideGetterJp;
    public static JoinPoint.StaticPart titleGetterJp;
    public static JoinPoint.StaticPart productsPlanListGetterJp;
    public static JoinPoint.StaticPart planPriceGetterJp;
    public static JoinPoint.StaticPart toStringJp;
    public static JoinPoint.StaticPart hashCodeJp;
    public static JoinPoint.StaticPart subTitleGetterJp;
    public static JoinPoint.StaticPart equalsJp;
    public static JoinPoint.StaticPart actionClosePopupGetterJp;
    public static JoinPoint.StaticPart actionTagGetterJp;

    static {
        // The Factory ties each static part to this class and to the source name given.
        // makeMethodSig takes modifiers, method name, declaring type, parameter types, parameter
        // names, exception types and return type, in that order. Empty strings mean there are no
        // parameters or declared exceptions.
        Factory factory = new Factory("PopupUsageParameters.kt", PopupUsageParameters.class);
        fragmentGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getFragment", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "int"), 9);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setFragment", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "int", "<set-?>", "", "void"), 9);
        showActionGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getShowAction", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "boolean"), 14);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setShowAction", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "boolean", "<set-?>", "", "void"), 14);
        actionMessageGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionMessage", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 15);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setActionMessage", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        btnColorGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getBtnColor", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "int"), 16);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setBtnColor", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "int", "<set-?>", "", "void"), 16);
        hasBorderGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getHasBorder", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "boolean"), 17);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setHasBorder", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "boolean", "<set-?>", "", "void"), 17);
        closeFeedBackWhenClickOutsideGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getCloseFeedBackWhenClickOutside", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "boolean"), 18);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setCloseFeedBackWhenClickOutside", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "boolean", "<set-?>", "", "void"), 18);
        titleGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getTitle", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 10);
        productsPlanListGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getProductsPlanList", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.util.List"), 19);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setProductsPlanList", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.util.List", "<set-?>", "", "void"), 0);
        planPriceGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getPlanPrice", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.Double"), 20);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setPlanPrice", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.lang.Double", "<set-?>", "", "void"), 20);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "int"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component4", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component5", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component6", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setTitle", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component7", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component8", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "int"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component9", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component10", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component11", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.util.List"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component12", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.Double"), 0);


        // Parameter types and names are colon-separated lists. For copy they follow the twelve
        // fields in declaration order, so a new field would need adding here in the same position.
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:java.lang.String:int:boolean:boolean:java.util.List:java.lang.Double", "fragment:title:subTitle:actionClosePopup:actionTag:showAction:actionMessage:btnColor:hasBorder:closeFeedBackWhenClickOutside:productsPlanList:planPrice", "", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters:int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:java.lang.String:int:boolean:boolean:java.util.List:java.lang.Double:int:java.lang.Object", "arg0:arg1:arg2:arg3:arg4:arg5:arg6:arg7:arg8:arg9:arg10:arg11:arg12:arg13:arg14", "", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters"), 0);
        // toString, hashCode and equals carry plain modifiers here, unlike the getters, matching
        // their declarations as overrides.
        toStringJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 0);
        hashCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "int"), 0);
        subTitleGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getSubTitle", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 11);
        equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.lang.Object", "arg0", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setSubTitle", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        actionClosePopupGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionClosePopup", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 12);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setActionClosePopup", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        actionTagGetterJp = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionTag", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "", "", "", "java.lang.String"), 13);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setActionTag", "qa.vodafone.myvodafone.presentation.products.services.popupUsage.PopupUsageParameters", "java.lang.String", "<set-?>", "", "void"), 0);

    }
}
