/*
 * Holds the unchangeable state of one payment-card list entry: the card responses, flags for
 * credit balance, buying, first display and tab change, an amount string and an optional feedback
 * callback. The one-argument constructor passes every optional value to the mask-driven
 * constructor, which is the only place fields get set. Equality, hashing and the text form all
 * cover the same seven fields, so two instances built from equal inputs can serve as the same key
 * in hash-based collections. Each accessor and each of the three object methods records an AspectJ
 * join point, and passes any throwable to ErrorReporter before rethrowing it.
 */
package app.bill.adapter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

import qa.vodafone.myvodafone.data.models.PaymentCardResponse;

public final class PaymentCardRecyclerObject {
    /**
     * The static block fills these descriptions when the class loads; each method hands its own
     * one to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart getListJoinPoint;

    public static JoinPoint.StaticPart getHasCreditBalanceJoinPoint;

    public static JoinPoint.StaticPart toStringJoinPoint;

    public static JoinPoint.StaticPart hashCodeJoinPoint;

    public static JoinPoint.StaticPart equalsJoinPoint;

    public static JoinPoint.StaticPart getAmountJoinPoint;

    public static JoinPoint.StaticPart getCanBuyJoinPoint;

    public static JoinPoint.StaticPart getFeedbackJoinPoint;

    public static JoinPoint.StaticPart isFirstTimeJoinPoint;

    public static JoinPoint.StaticPart isChangingTabJoinPoint;

    /**
     * Checked non-null in the constructor and stored as passed, with no copy made.
     */
    public final List<PaymentCardResponse> list;

    public final boolean hasCreditBalance;

    /**
     * Never null once constructed; its default is the empty string.
     */
    public final String amount;

    public final boolean canBuy;

    /**
     * May be null, which is also its default, so callers must check it before invoking.
     */
    public final Function0<Unit> feedback;

    public final boolean isFirstTime;

    public final boolean isChangingTab;

    public PaymentCardRecyclerObject(List<PaymentCardResponse> list) {
        // 126 is 2 + 4 + 8 + 16 + 32 + 64, so every optional bit is set and the passed values are
        // all replaced: false, the empty string, false, null, false, false.
        this(list, false, "", false, null, false, false, 126);
    }

    /** The last argument is a bit mask; a set bit replaces the matching optional argument by its default. */
    public PaymentCardRecyclerObject(List<PaymentCardResponse> list, boolean hasCreditBalance, String amount, boolean canBuy, Function0<Unit> feedback, boolean isFirstTime, boolean isChangingTab, int defaultsMask) {

        super();
        // Bit 2 selects hasCreditBalance, 4 amount, 8 canBuy, 16 feedback, 32 isFirstTime and 64
        // isChangingTab; bit 1 is never tested, so list has no default. For example, mask 20 (4 +
        // 16) resets amount to the empty string and feedback to null and keeps the passed flags.
        if ((defaultsMask & 2) != 0) {
            hasCreditBalance = false;
        }

        if ((defaultsMask & 4) != 0) {
            amount = "";
        }

        // The amount default is applied before this check, so a null amount with bit 4 set still
        // passes; list and amount must be non-null, feedback need not be.
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(amount, "amount");
        if ((defaultsMask & 8) != 0) {
            canBuy = false;
        }

        if ((defaultsMask & 16) != 0) {
            feedback = null;
        }

        if ((defaultsMask & 32) != 0) {
            isFirstTime = false;
        }

        if ((defaultsMask & 64) != 0) {
            isChangingTab = false;
        }

        // Fields are assigned only here and are final, so an instance never changes after
        // construction.
        this.list = list;
        this.hasCreditBalance = hasCreditBalance;
        this.amount = amount;
        this.canBuy = canBuy;
        this.feedback = feedback;
        this.isFirstTime = isFirstTime;
        this.isChangingTab = isChangingTab;
    }

    public final String getAmount() {
        // The join point names only this object because the accessor takes no arguments; any
        // throwable goes to ErrorReporter and then propagates, as in the other accessors.
        JoinPoint joinPoint = Factory.makeJP(getAmountJoinPoint, this, this);

        try {
            return this.amount;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public final boolean getCanBuy() {
        JoinPoint joinPoint = Factory.makeJP(getCanBuyJoinPoint, this, this);

        try {
            return this.canBuy;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public final Function0<Unit> getFeedback() {
        JoinPoint joinPoint = Factory.makeJP(getFeedbackJoinPoint, this, this);

        try {
            // Returns the stored callback unchanged, possibly null.
            return this.feedback;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public final boolean isChangingTab() {
        JoinPoint joinPoint = Factory.makeJP(isChangingTabJoinPoint, this, this);

        try {
            return this.isChangingTab;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public final boolean isFirstTime() {
        JoinPoint joinPoint = Factory.makeJP(isFirstTimeJoinPoint, this, this);

        try {
            return this.isFirstTime;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public String toString() {
        JoinPoint joinPoint = Factory.makeJP(toStringJoinPoint, this, this);

        try {
            // Lists the fields in constructor order; a null feedback prints as null.
            return "PaymentCardRecyclerObject(list=" + this.list + ", hasCreditBalance=" + this.hasCreditBalance + ", amount=" + this.amount + ", canBuy=" + this.canBuy + ", feedback=" + this.feedback + ", isFirstTime=" + this.isFirstTime + ", isChangingTab=" + this.isChangingTab + ")";
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJoinPoint, this, this);

        try {
            // Folds the seven fields in constructor order with multiplier 31: a null reference
            // adds 0, and each flag adds 1 when true and 0 when false. With an empty list and all
            // defaults the list adds 1 (List's contract) and every other field adds 0, giving 31^6
            // = 887503681.
            List listValue = this.list;
            int listHash = listValue != null ? listValue.hashCode() : 0;
            boolean hasCreditBalanceValue = this.hasCreditBalance;
            if (hasCreditBalanceValue) {
                hasCreditBalanceValue = true;
            }

            String amountValue = this.amount;
            int amountHash = amountValue != null ? amountValue.hashCode() : 0;
            boolean canBuyValue = this.canBuy;
            if (canBuyValue) {
                canBuyValue = true;
            }

            Function0 feedbackValue = this.feedback;
            int feedbackHash = feedbackValue != null ? feedbackValue.hashCode() : 0;
            boolean isFirstTimeValue = this.isFirstTime;
            if (isFirstTimeValue) {
                isFirstTimeValue = true;
            }

            boolean isChangingTabValue = this.isChangingTab;
            if (isChangingTabValue) {
                isChangingTabValue = true;
            }

            // Intermediate products may overflow int and wrap; the hash only has to stay
            // consistent with equals.
            return (((((listHash * 31 + (hasCreditBalanceValue ? 1 : 0)) * 31 + amountHash) * 31 + (canBuyValue ? 1 : 0)) * 31 + feedbackHash) * 31 + (isFirstTimeValue ? 1 : 0)) * 31 + (isChangingTabValue ? 1 : 0);
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public boolean equals(Object other) {
        JoinPoint joinPoint = Factory.makeJP(equalsJoinPoint, this, this, other);

        try {
            // The same reference is equal at once; any other object must be a
            // PaymentCardRecyclerObject that matches on all seven fields.
            if (this != other) {
                if (other instanceof PaymentCardRecyclerObject) {
                    PaymentCardRecyclerObject that = (PaymentCardRecyclerObject) other;
                    // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so
                    // the callbacks match only if their own equals says so, which by Object's
                    // default means the same instance.
                    if (Intrinsics.areEqual(this.list, that.list)) {
                        if (this.hasCreditBalance == that.hasCreditBalance && Intrinsics.areEqual(this.amount, that.amount) && this.canBuy == that.canBuy && Intrinsics.areEqual(this.feedback, that.feedback) && this.isFirstTime == that.isFirstTime && this.isChangingTab == that.isChangingTab) {
                            return true;
                        }
                    }

                    return false;
                }

                return false;
            }

            return true;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    static {
        // Builds all method descriptions when the class loads; only those kept in static fields
        // are passed to makeJP by the methods here.
        Factory factory = new Factory("PaymentCardRecyclerObject.kt", PaymentCardRecyclerObject.class);
        getListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getList", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "java.util.List"), 6);
        getHasCreditBalanceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getHasCreditBalance", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 7);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component4", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component5", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "kotlin.jvm.functions.Function0"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component6", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component7", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "java.util.List:boolean:java.lang.String:boolean:kotlin.jvm.functions.Function0:boolean:boolean", "list:hasCreditBalance:amount:canBuy:feedback:isFirstTime:isChangingTab", "", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject:java.util.List:boolean:java.lang.String:boolean:kotlin.jvm.functions.Function0:boolean:boolean:int:java.lang.Object", "arg0:arg1:arg2:arg3:arg4:arg5:arg6:arg7:arg8:arg9", "", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject"), 0);
        toStringJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "int"), 0);
        equalsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "java.lang.Object", "arg0", "", "boolean"), 0);
        getAmountJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getAmount", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "java.lang.String"), 8);
        getCanBuyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getCanBuy", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 9);
        getFeedbackJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getFeedback", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "kotlin.jvm.functions.Function0"), 10);
        isFirstTimeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "isFirstTime", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 11);
        isChangingTabJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "isChangingTab", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 12);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "java.util.List"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "boolean"), 0);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardRecyclerObject", "", "", "", "java.lang.String"), 0);
    }
}
