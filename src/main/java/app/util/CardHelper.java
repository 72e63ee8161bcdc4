/*
 * Turns a DashboardResponse into usage-bucket groups for display. The constructor resolves each of
 * seven groups (flex balance, data, calls, SMS, IPTV, broadband, landlines) to a non-null list,
 * using Kotlin's empty list when the group or its bucket list is absent, and hasBuckets reads
 * those cached lists. getBucketList instead re-reads the response on each call and picks groups by
 * user type through the UserType table in BucketItemUserTypeSwitchMap. Each instrumented body
 * reports a thrown Throwable with its AspectJ join point to ErrorReporter and then rethrows it.
 */
package app.util;

import app.core.ErrorReporter;
import java.util.ArrayList;
import java.util.List;

import app.core.strings.GeneralKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import qa.vodafone.myvodafone.data.models.DashboardResponse;
import qa.vodafone.myvodafone.domain.entity.BucketItemName;
import qa.vodafone.myvodafone.domain.entity.UserType;

/* compiled from: CardHelper.kt */
public final class CardHelper {
    public static JoinPoint.StaticPart hasBucketsJoinPoint;
    public static JoinPoint.StaticPart bucketsJoinPoint;
    public static JoinPoint.StaticPart bucketListJoinPoint;
    /**
     * Each of the seven bucket lists is non-null after construction, holding either the group's
     * own list or EmptyList.INSTANCE, which is why hasBuckets can call isEmpty without null
     * checks.
     */
    public final List<DashboardResponse.Bucket> broadbandBuckets;
    public final List<DashboardResponse.Bucket> callsBuckets;
    public final List<DashboardResponse.Bucket> dataBuckets;
    /**
     * getBucketList reads its groups from this response afresh rather than from the cached lists,
     * and can rename a bucket inside it.
     */
    public final DashboardResponse dashboardResponse;
    public final List<DashboardResponse.Bucket> flexBalanceBuckets;
    public final List<DashboardResponse.Bucket> iptvBuckets;
    public final List<DashboardResponse.Bucket> landlineBuckets;
    public final List<DashboardResponse.Bucket> smsBuckets;

    // Join point descriptors for the instrumented methods
    static {
        // Builds the method-execution descriptors; the ones assigned to static fields are the ones
        // passed to Factory.makeJP in this class.
        Factory factory = new Factory("CardHelper.kt", CardHelper.class);
        hasBucketsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "hasBuckets", "qa.vodafone.myvodafone.util.CardHelper", "", "", "", "boolean"), 32);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getNumOfBuckets", "qa.vodafone.myvodafone.util.CardHelper", "", "", "", "int"), 40);
        bucketsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getBuckets", "qa.vodafone.myvodafone.util.CardHelper", "", "", "", "java.util.ArrayList"),
                45);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "getBucketItemsFromBucket", "qa.vodafone.myvodafone.util.CardHelper",
                "qa.vodafone.myvodafone.domain.entity.BucketItemName", "bucket", "", "java.util.List"), 65);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getColorDrawableIDs", "qa.vodafone.myvodafone.util.CardHelper", "", "", "",
                "java.util.ArrayList"), 77);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getWhiteDrawableIDs", "qa.vodafone.myvodafone.util.CardHelper", "", "", "",
                "java.util.ArrayList"), 97);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getBucketItems", "qa.vodafone.myvodafone.util.CardHelper", "int", "pos", "",
                "java.util.List"), 117);
        bucketListJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getBucketList", "qa.vodafone.myvodafone.util.CardHelper",
                "qa.vodafone.myvodafone.domain.entity.UserType", "userType", "", "java.util.ArrayList"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "getBucketList$default", "qa.vodafone.myvodafone.util.CardHelper",
                "qa.vodafone.myvodafone.util.CardHelper:qa.vodafone.myvodafone.domain.entity.UserType:int:java.lang.Object",
                "arg0:arg1:arg2:arg3", "", "java.util.ArrayList"), 0);
    }

    /**
     * The Kotlin check throws on a null response before any field is set. Each group then passes
     * two null checks: a missing group and a group whose getBuckets returns null both give
     * EmptyList.INSTANCE. For example, a response whose getSms() is null and whose data group
     * holds two buckets leaves smsBuckets empty and dataBuckets with two entries.
     */
    public CardHelper(DashboardResponse dashboardResponse) {
        Intrinsics.checkNotNullParameter(dashboardResponse, "dashboardResponse");
        this.dashboardResponse = dashboardResponse;
        // Starts null so that when getLandlines() returns null the assignment below keeps null and
        // landlineBuckets falls back to the empty list.
        List<DashboardResponse.Bucket> list = null;
        DashboardResponse.Buckets flexBalance = dashboardResponse.getFlexBalance();
        List<DashboardResponse.Bucket> flexBalanceList = flexBalance != null ? flexBalance.getBuckets() : null;
        // EmptyList.INSTANCE is Kotlin's shared read-only empty list, so the cached fields must
        // not be added to.
        this.flexBalanceBuckets = flexBalanceList == null ? EmptyList.INSTANCE : flexBalanceList;
        DashboardResponse.Buckets data = this.dashboardResponse.getData();
        List<DashboardResponse.Bucket> dataList = data != null ? data.getBuckets() : null;
        this.dataBuckets = dataList == null ? EmptyList.INSTANCE : dataList;
        DashboardResponse.Buckets calls = this.dashboardResponse.getCalls();
        List<DashboardResponse.Bucket> callsList = calls != null ? calls.getBuckets() : null;
        this.callsBuckets = callsList == null ? EmptyList.INSTANCE : callsList;
        DashboardResponse.Buckets sms = this.dashboardResponse.getSms();
        List<DashboardResponse.Bucket> smsList = sms != null ? sms.getBuckets() : null;
        this.smsBuckets = smsList == null ? EmptyList.INSTANCE : smsList;
        DashboardResponse.Buckets iptv = this.dashboardResponse.getIptv();
        List<DashboardResponse.Bucket> iptvList = iptv != null ? iptv.getBuckets() : null;
        this.iptvBuckets = iptvList == null ? EmptyList.INSTANCE : iptvList;
        DashboardResponse.Buckets broadband = this.dashboardResponse.getBroadband();
        List<DashboardResponse.Bucket> broadbandList = broadband != null ? broadband.getBuckets() : null;
        this.broadbandBuckets = broadbandList == null ? EmptyList.INSTANCE : broadbandList;
        DashboardResponse.Buckets landlines = this.dashboardResponse.getLandlines();
        list = landlines != null ? landlines.getBuckets() : list;
        this.landlineBuckets = list == null ? EmptyList.INSTANCE : list;
        new ArrayList();
        new ArrayList();
        // Names of the non-empty bucket groups; only their count is taken and not kept
        JoinPoint joinPoint = Factory.makeJP(bucketsJoinPoint, this, this);
        ArrayList<BucketItemName> bucketNames;
        try {
            // Names are added in a fixed order (flex balance, data, calls, SMS, broadband,
            // landline, IPTV) and only for groups whose cached list is non-empty; with only data
            // and calls present the list is [DATA, CALLS].
            bucketNames = new ArrayList<>();
            if (!this.flexBalanceBuckets.isEmpty()) {
                bucketNames.add(BucketItemName.FLEX_BALANCE);
            }
            if (!this.dataBuckets.isEmpty()) {
                bucketNames.add(BucketItemName.DATA);
            }
            if (!this.callsBuckets.isEmpty()) {
                bucketNames.add(BucketItemName.CALLS);
            }
            if (!this.smsBuckets.isEmpty()) {
                bucketNames.add(BucketItemName.SMS);
            }
            if (!this.broadbandBuckets.isEmpty()) {
                bucketNames.add(BucketItemName.BROADBAND);
            }
            if (!this.landlineBuckets.isEmpty()) {
                bucketNames.add(BucketItemName.LANDLINE);
            }
            if (!this.iptvBuckets.isEmpty()) {
                bucketNames.add(BucketItemName.IPTV);
            }
        } catch (Throwable e) {
            // After reporting, the rethrow makes construction fail, so no partly built CardHelper
            // is returned.
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
        bucketNames.size();
    }

    /**
     * Returns only groups that exist and hold at least one bucket, in an order fixed by each
     * branch, and builds a new list on every call. The join point is created before the null
     * check, so a null userType is still reported together with its argument.
     */
    public final ArrayList<DashboardResponse.Buckets> getBucketList(UserType userType) {
        JoinPoint joinPoint = Factory.makeJP(bucketListJoinPoint, this, this, userType);
        try {
            Intrinsics.checkNotNullParameter(userType, "userType");
            ArrayList<DashboardResponse.Buckets> result = new ArrayList<>();
            // PREPAID maps to 1, POSTPAID to 2, FIXED to 3 and UNKNOWN to 4. An UNKNOWN user
            // matches none of the branches below and gets an empty list.
            int userTypeCase = BucketItemUserTypeSwitchMap.$SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[userType.ordinal()];
            // Case 3 (FIXED) takes the else branch, which collects data, calls, landlines and
            // IPTV.
            if (userTypeCase != 3) {
                // POSTPAID order is flex balance, data, calls, broadband, SMS, which puts
                // broadband before SMS, unlike the name order built in the constructor.
                if (userTypeCase == 2) {
                    DashboardResponse.Buckets flexBalance = this.dashboardResponse.getFlexBalance();
                    if (flexBalance != null) {
                        List<DashboardResponse.Bucket> buckets = flexBalance.getBuckets();
                        // A group counts only when its bucket list is non-null and non-empty; data
                        // with two buckets is added, while calls with an empty list is skipped.
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(flexBalance);
                        }
                    }
                    DashboardResponse.Buckets data = this.dashboardResponse.getData();
                    if (data != null) {
                        List<DashboardResponse.Bucket> buckets = data.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(data);
                        }
                    }
                    DashboardResponse.Buckets calls = this.dashboardResponse.getCalls();
                    if (calls != null) {
                        List<DashboardResponse.Bucket> buckets = calls.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(calls);
                        }
                    }
                    DashboardResponse.Buckets broadband = this.dashboardResponse.getBroadband();
                    if (broadband != null) {
                        List<DashboardResponse.Bucket> buckets = broadband.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(broadband);
                        }
                    }
                    DashboardResponse.Buckets sms = this.dashboardResponse.getSms();
                    if (sms != null) {
                        List<DashboardResponse.Bucket> buckets = sms.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(sms);
                        }
                    }
                } else if (userTypeCase == 1) {
                    DashboardResponse.Buckets flexBalance = this.dashboardResponse.getFlexBalance();
                    if (flexBalance != null) {
                        List<DashboardResponse.Bucket> buckets = flexBalance.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(flexBalance);
                        }
                    }
                    DashboardResponse.Buckets data = this.dashboardResponse.getData();
                    if (data != null) {
                        List<DashboardResponse.Bucket> buckets = data.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(data);
                        }
                    }
                    DashboardResponse.Buckets calls = this.dashboardResponse.getCalls();
                    if (calls != null) {
                        List<DashboardResponse.Bucket> buckets = calls.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(calls);
                        }
                    }
                    DashboardResponse.Buckets sms = this.dashboardResponse.getSms();
                    if (sms != null) {
                        List<DashboardResponse.Bucket> buckets = sms.getBuckets();
                        if (!(buckets == null || buckets.isEmpty())) {
                            result.add(sms);
                        }
                    }
                }
            } else {
                // FIXED users never get flex balance, broadband or SMS from this method, even when
                // the response carries them.
                DashboardResponse.Buckets data = this.dashboardResponse.getData();
                if (data != null) {
                    List<DashboardResponse.Bucket> buckets = data.getBuckets();
                    if (!(buckets == null || buckets.isEmpty())) {
                        result.add(data);
                    }
                }
                DashboardResponse.Buckets calls = this.dashboardResponse.getCalls();
                if (calls != null) {
                    List<DashboardResponse.Bucket> buckets = calls.getBuckets();
                    if (!(buckets == null || buckets.isEmpty())) {
                        result.add(calls);
                    }
                }
                DashboardResponse.Buckets landlines = this.dashboardResponse.getLandlines();
                if (landlines != null) {
                    List<DashboardResponse.Bucket> buckets = landlines.getBuckets();
                    if (!(buckets == null || buckets.isEmpty())) {
                        result.add(landlines);
                    }
                }
                DashboardResponse.Buckets iptv = this.dashboardResponse.getIptv();
                if (iptv != null) {
                    List<DashboardResponse.Bucket> buckets = iptv.getBuckets();
                    if (!(buckets == null || buckets.isEmpty())) {
                        // The IPTV bucket is shown under a localized name
                        iptv.getBuckets().get(0)
                                .setName(GeneralKt.getValueOrKey(AppConfig.getStrings(), "myusage.iptv"));
                        // setName is applied to the bucket object held by the response, so later
                        // readers of that response see the localized name, and each FIXED call
                        // sets it again.
                        result.add(iptv);
                    }
                }
            }
            // Empty when no selected group has buckets or when the user type matched no case.
            return result;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * True as soon as any of the seven cached lists is non-empty, and false only when all are
     * empty. For example, a response carrying only one IPTV bucket gives true here, even though
     * getBucketList returns nothing for a PREPAID user.
     */
    public final boolean hasBuckets() {
        JoinPoint joinPoint = Factory.makeJP(hasBucketsJoinPoint, this, this);
        try {
            return (this.flexBalanceBuckets.isEmpty() && this.dataBuckets.isEmpty() && this.callsBuckets.isEmpty() && this.smsBuckets.isEmpty() && this.broadbandBuckets.isEmpty() && this.landlineBuckets.isEmpty() && this.iptvBuckets.isEmpty()) ? false : true;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }
}
