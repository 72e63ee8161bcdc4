/*
 * Maps transfer product types and bucket categories to the icons, categories and string codes the
 * transfer screens use. getCategory folds the five product types into three categories, and
 * getIconForBucket turns a category into a drawable resource id, so chaining them gives an icon
 * for each product type. getStringKey and getSubtype each give a separate string code for a
 * product type. Each method builds a join point from a static part set up in the static block,
 * null-checks its argument, switches on the enum, and passes any throwable to ErrorReporter before
 * rethrowing it, so callers still see the failure.
 */
package app.util;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.data.models.CloudCategory;
import qa.vodafone.myvodafone.data.models.CloudTransferProductType;
import app.core.ErrorReporter;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class CloudTransferBucketUtilsKt {
    public static final int getIconForBucket(CloudCategory category) {
        // The join point carries the argument, so a report can show which category failed; it is
        // built before the null check, so a null argument is reported too.
        JoinPoint joinPoint = Factory.makeJP(CloudTransferBucketUtilsKt.getIconForBucketJoinPoint, null, null, category);
        try {
            // A null argument throws here rather than inside the switch, and the catch below
            // reports it and rethrows.
            Intrinsics.checkParameterIsNotNull(category, "$this$getIconForBucket");
            switch(category) {
                case DATA:
                    return R.drawable.ic_data_red_black;
                case VOICE:
                    return R.drawable.ic_phone_red_black;
                case TEXT:
                    return R.drawable.ic_sms_red_black;
                default:
                    // Reached only by a CloudCategory constant not listed above; it is reported
                    // and rethrown like any other failure.
                    throw new NoWhenBranchMatchedException();
            }
        } catch(Throwable throwable) {
            // Reporting and then rethrowing keeps the exception visible to the caller; the method
            // never returns a fallback icon.
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    public static final CloudCategory getCategory(CloudTransferProductType type) {
        JoinPoint joinPoint = Factory.makeJP(CloudTransferBucketUtilsKt.getCategoryJoinPoint, null, null, type);
        try {
            Intrinsics.checkParameterIsNotNull(type, "$this$getCategory");
            // Three minute types share VOICE, so getIconForBucket(getCategory(type)) gives the
            // phone icon for local, international and Indian minutes alike.
            switch(type) {
                case DATA:
                    return CloudCategory.DATA;
                case LOCAL_MINUTES:
                case INTERNATIONAL_MINUTES:
                case INDIAN_MINUTES:
                    return CloudCategory.VOICE;
                case SMS:
                    return CloudCategory.TEXT;
                default:
                    // A product type that is in the enum but not listed here fails at run time,
                    // not at compile time.
                    throw new NoWhenBranchMatchedException();
            }
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    public static final String getStringKey(CloudTransferProductType type) {
        JoinPoint joinPoint = Factory.makeJP(CloudTransferBucketUtilsKt.getStringKeyJoinPoint, null, null, type);
        try {
            Intrinsics.checkParameterIsNotNull(type, "$this$getStringKey");
            // Each type gets its own short key, e.g. LOCAL_MINUTES gives "min" while
            // INTERNATIONAL_MINUTES gives "international".
            switch(type) {
                case DATA:
                    return "data";
                case LOCAL_MINUTES:
                    return "min";
                case SMS:
                    return "sms";
                case INTERNATIONAL_MINUTES:
                    return "international";
                case INDIAN_MINUTES:
                    return "indian";
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    public static final String getSubtype(CloudTransferProductType type) {
        JoinPoint joinPoint = Factory.makeJP(CloudTransferBucketUtilsKt.getSubtypeJoinPoint, null, null, type);
        try {
            Intrinsics.checkParameterIsNotNull(type, "$this$getSubtype");
            // These codes differ from getStringKey's for the same type, e.g. DATA gives
            // "LocalData" here but "data" there, so the two are not interchangeable.
            switch(type) {
                case DATA:
                    return "LocalData";
                case LOCAL_MINUTES:
                    return "LocalMinutes";
                case SMS:
                    return "LocalSMS";
                case INTERNATIONAL_MINUTES:
                    return "InternationalVoice";
                case INDIAN_MINUTES:
                    return "IndiaMinutes";
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }
    /**
     * Set once when the class initializes and shared by every call; each describes one method's
     * signature for the join points built in that method.
     */
    public static JoinPoint.StaticPart getCategoryJoinPoint;
    public static JoinPoint.StaticPart getStringKeyJoinPoint;
    public static JoinPoint.StaticPart getIconForBucketJoinPoint;
    public static JoinPoint.StaticPart getSubtypeJoinPoint;
    static {
        // The factory ties every static part below to this class and to the given source-file
        // name.
        Factory factory = new Factory("CloudTransferBucketUtils.kt", CloudTransferBucketUtilsKt.class);
        getCategoryJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("19", "getCategory", "qa.vodafone.myvodafone.util.CloudTransferBucketUtilsKt", "qa.vodafone.myvodafone.data.models.CloudTransferProductType", "$this$getCategory", "", "qa.vodafone.myvodafone.data.models.CloudCategory"), 0);
        getStringKeyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("19", "getStringKey", "qa.vodafone.myvodafone.util.CloudTransferBucketUtilsKt", "qa.vodafone.myvodafone.data.models.CloudTransferProductType", "$this$getStringKey", "", "java.lang.String"), 0);
        getIconForBucketJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("19", "getIconForBucket", "qa.vodafone.myvodafone.util.CloudTransferBucketUtilsKt", "qa.vodafone.myvodafone.data.models.CloudCategory", "$this$getIconForBucket", "", "int"), 0);
        getSubtypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("19", "getSubtype", "qa.vodafone.myvodafone.util.CloudTransferBucketUtilsKt", "qa.vodafone.myvodafone.data.models.CloudTransferProductType", "$this$getSubtype", "", "java.lang.String"), 0);
    }
}
