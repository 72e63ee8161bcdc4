/*
 * Serializable value object describing a popup: its layout, texts, action settings, button
 * background and dismiss behaviour. The constructor takes a bitmask that swaps selected arguments
 * for defaults before it assigns the public, writable fields. toString, hashCode and equals each
 * read all ten fields in declaration order. Those three methods and getActionTag wrap their bodies
 * so that any throwable is reported to ErrorReporter with an AspectJ join point and rethrown,
 * using descriptors built in the static initializer.
 */
package app.myaccount.popup;

import app.core.ErrorReporter;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import app.core.strings.GeneralKt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.R;

public final class PopupParameters implements Serializable {
    /**
     * This is a layout resource id. The fields are public and writable, so changing one after the
     * object sits in a hash-based collection changes its hashCode and can hide it from lookups.
     */
    public int fragment;
    public String title;
    public String subTitle;
    public String actionClosePopup;
    public String actionTag;
    /**
     * No mask bit touches showAction, actionMessage or closeFeedBackWhenClickOutside, so these
     * three always keep the passed values.
     */
    public boolean showAction;
    public String actionMessage;
    /**
     * This is a drawable resource id for the button background; mask bit 128 replaces it with the
     * white rounded-edges drawable.
     */
    public int btnColor;
    public boolean hasBorder;
    public boolean closeFeedBackWhenClickOutside;

    /**
     * Mask bits and what each resets: 1 fragment, 2 title, 4 subTitle, 8 actionClosePopup, 16
     * actionTag, 128 btnColor, 256 hasBorder; bits 32, 64 and 512 are not checked. For example,
     * mask 6 keeps every argument except title and subTitle, which become empty strings. Mask 0
     * keeps all arguments, nulls included.
     */
    public PopupParameters(
            @LayoutRes int fragment,
            String title,
            String subTitle,
            String actionClosePopup,
            String actionTag,
            boolean showAction,
            String actionMessage,
            @DrawableRes int btnColor,
            boolean hasBorder,
            boolean closeFeedBackWhenClickOutside,
            int mask) {

        // Each set bit of mask replaces the matching argument with its default.
        final int i = mask & 1;

        if (i != 0) {
            // When bit 1 is set, any layout id passed in is ignored in favour of this one.
            fragment = R.layout.fragment_my_account_popup;
        }

        if ((mask & 2) != 0) {
            GeneralKt.empty(StringCompanionObject.INSTANCE);
            // The field becomes empty rather than null, so toString prints nothing for it and
            // hashCode uses the empty string's hash.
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

        if ((mask & 16) != 0) {
            GeneralKt.empty(StringCompanionObject.INSTANCE);
            actionTag = "";
        }

        // Mask 384 (128 + 256) gives the rounded white background with no border, whatever values
        // were passed.
        if ((mask & 128) != 0) {
            btnColor = R.drawable.bg_white_rounded_edges;
        }

        if ((mask & 256) != 0) {
            hasBorder = false;
        }

        // Assignment comes after every default so each field stores the substituted value. Moving
        // these lines above the mask checks would store the raw arguments.
        this.fragment = fragment;
        this.title = title;
        this.subTitle = subTitle;
        this.actionClosePopup = actionClosePopup;
        this.actionTag = actionTag;
        this.showAction = showAction;
        this.actionMessage = actionMessage;
        this.btnColor = btnColor;
        this.hasBorder = hasBorder;
        this.closeFeedBackWhenClickOutside = closeFeedBackWhenClickOutside;
    }

    /**
     * Lists all ten fields in declaration order; null strings print as "null".
     */
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringPoint, this, this);

        try {
            return "PopupParameters(fragment=" + fragment + ", title=" + title + ", subTitle=" +
                    subTitle + ", actionClosePopup=" + actionClosePopup + ", actionTag=" + actionTag +
                    ", showAction=" + showAction + ", actionMessage=" + actionMessage + ", btnColor=" +
                    btnColor + ", hasBorder=" + hasBorder + ", closeFeedBackWhenClickOutside=" +
                    closeFeedBackWhenClickOutside + ")";
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodePoint, this, this);

        try {
            // Polynomial hash over the ten fields in declaration order with multiplier 31. Null
            // strings add 0 and booleans add 1 or 0, and int overflow wraps silently. Example:
            // with every string null, both ints 0 and only showAction true, four multiplications
            // follow showAction, so the result is 31^4 = 923521.
            int result = Integer.hashCode(fragment) * 31;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            result = (result + (subTitle != null ? subTitle.hashCode() : 0)) * 31;
            result = (result + (actionClosePopup != null ? actionClosePopup.hashCode() : 0)) * 31;
            result = (result + (actionTag != null ? actionTag.hashCode() : 0)) * 31;
            // Booleans add 1 or 0 here rather than Boolean.hashCode's 1231 or 1237. Only this
            // method hashes, so equal objects still share a hash.
            result = (result + (showAction ? 1 : 0)) * 31;
            // actionMessage and btnColor are folded in one statement, and the nesting gives the
            // same value as two separate multiply-by-31 steps.
            result = ((result + (actionMessage != null ? actionMessage.hashCode() : 0)) * 31
                    + Integer.hashCode(btnColor)) * 31;
            result = (result + (hasBorder ? 1 : 0)) * 31;

            // The last field is added without a trailing multiply.
            return result + (closeFeedBackWhenClickOutside ? 1 : 0);
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * Compares the same ten fields that hashCode hashes, so equal objects get equal hash codes.
     */
    public boolean equals(Object other) {
        JoinPoint joinPoint = Factory.makeJP(equalsPoint, this, this, other);

        // Identity returns true outside the try, so comparing an object with itself never reaches
        // the reporter.
        if (this != other) {
            try {
                // instanceof is false both for null and for other types, and both fall through to
                // false.
                if (other instanceof PopupParameters) {
                    PopupParameters parameters = (PopupParameters) other;

                    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals,
                    // while ints and booleans compare by value. The first mismatch ends the check.
                    if (fragment == parameters.fragment && Intrinsics.areEqual(title, parameters.title)
                            && Intrinsics.areEqual(subTitle, parameters.subTitle)
                            && Intrinsics.areEqual(actionClosePopup, parameters.actionClosePopup)
                            && Intrinsics.areEqual(actionTag, parameters.actionTag)
                            && showAction == parameters.showAction
                            && Intrinsics.areEqual(actionMessage, parameters.actionMessage)
                            && btnColor == parameters.btnColor && hasBorder == parameters.hasBorder
                            && closeFeedBackWhenClickOutside == parameters.closeFeedBackWhenClickOutside)
                        return true;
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
     * May return null when null was passed as actionTag and mask bit 16 was clear.
     */
    public final String getActionTag() {
        JoinPoint joinPoint = Factory.makeJP(getActionTagPoint, this, this);

        try {
            return actionTag;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * Each of these descriptors is assigned once in the static initializer below, and the wrapped
     * methods pass their own one to Factory.makeJP.
     */
    public static JoinPoint.StaticPart getFragmentPoint;

    public static JoinPoint.StaticPart getShowActionPoint;

    public static JoinPoint.StaticPart getActionMessagePoint;

    public static JoinPoint.StaticPart getBtnColorPoint;

    public static JoinPoint.StaticPart getHasBorderPoint;

    public static JoinPoint.StaticPart getCloseFeedBackPoint;

    public static JoinPoint.StaticPart getTitlePoint;

    public static JoinPoint.StaticPart toStringPoint;

    public static JoinPoint.StaticPart hashCodePoint;

    public static JoinPoint.StaticPart equalsPoint;

    public static JoinPoint.StaticPart getSubTitlePoint;

    public static JoinPoint.StaticPart getActionClosePopupPoint;

    public static JoinPoint.StaticPart getActionTagPoint;

    static {
        // Builds AspectJ static descriptors keyed by a source-file name and this class. This block
        // sits after the field declarations, so nothing resets the stored descriptors.
        Factory factory = new Factory("PopupParameters.kt", PopupParameters.class);
        getFragmentPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getFragment", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "int"), 9);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setFragment", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "int", "<set-?>", "", "void"), 9);
        getShowActionPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getShowAction", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "boolean"), 14);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setShowAction", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "boolean", "<set-?>", "", "void"), 14);
        getActionMessagePoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionMessage", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 15);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setActionMessage", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        getBtnColorPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getBtnColor", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "int"), 16);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setBtnColor", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "int", "<set-?>", "", "void"), 16);
        getHasBorderPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getHasBorder", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "boolean"), 17);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setHasBorder", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "boolean", "<set-?>", "", "void"), 17);
        getCloseFeedBackPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getCloseFeedBackWhenClickOutside", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "boolean"), 18);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setCloseFeedBackWhenClickOutside", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "boolean", "<set-?>", "", "void"), 18);
        getTitlePoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getTitle", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 10);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "int"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component4", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component5", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component6", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component7", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component8", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "int"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component9", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component10", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setTitle", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:java.lang.String:int:boolean:boolean", "fragment:title:subTitle:actionClosePopup:actionTag:showAction:actionMessage:btnColor:hasBorder:closeFeedBackWhenClickOutside", "", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters:int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:java.lang.String:int:boolean:boolean:int:java.lang.Object", "arg0:arg1:arg2:arg3:arg4:arg5:arg6:arg7:arg8:arg9:arg10:arg11:arg12", "", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters"), 0);
        toStringPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 0);
        hashCodePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "int"), 0);
        equalsPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "java.lang.Object", "arg0", "", "boolean"), 0);
        getSubTitlePoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getSubTitle", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 11);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setSubTitle", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        getActionClosePopupPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionClosePopup", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 12);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setActionClosePopup", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "java.lang.String", "<set-?>", "", "void"), 0);
        getActionTagPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getActionTag", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "", "", "", "java.lang.String"), 13);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setActionTag", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupParameters", "java.lang.String", "<set-?>", "", "void"), 0);
    }
}
