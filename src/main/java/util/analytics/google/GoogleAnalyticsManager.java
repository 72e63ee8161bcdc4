/*
 * Turns named app screens and outcomes into screen-view tracking calls: each public method chooses
 * a fixed or built screen name and page type and hands them to trackViewPageType, either directly
 * or through trackView. Every tracking method first builds an AspectJ join point from a static
 * part that initJoinPoints stores in the public static fields during class initialization, so
 * those fields are filled before INSTANCE exists. Most methods wrap their call in a try block that
 * passes any Throwable to ErrorReporter with that method's own join point and then rethrows it. As
 * a result, one failure is reported once at every wrapping level it passes through. The class is
 * reached through the shared INSTANCE, and loading it also runs RepositoryFactory's init.
 */
package util.analytics.google;

import app.data.repository.RepositoryFactory;
import app.mobile.client.util.analytics.Record;

import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Declared final with no constructor of its own, so Java supplies a public no-argument one. Other
 * instances can be made, but the static initializer creates only INSTANCE and every method reads
 * the same static join point parts whichever instance calls it.
 */
public final class GoogleAnalyticsManager {
    /**
     * The single shared instance, assigned in the static block only after initJoinPoints has run.
     * Any code that reads it therefore sees the join point static parts already filled. Because it
     * is final, it cannot be replaced later.
     */
    public static final GoogleAnalyticsManager INSTANCE;
    /**
     * Each of these static parts describes one tracking method's signature. initJoinPoints assigns
     * them once during class initialization, and the matching method passes its static part to
     * Factory.makeJP on every call. The fields are public and not final, so reassigning one from
     * elsewhere changes which signature later join points and error reports carry.
     */
    public static JoinPoint.StaticPart applicationLaunchPoint$__antilazy;
    public static JoinPoint.StaticPart avatarChangeFailurePoint$__antilazy;
    public static JoinPoint.StaticPart avatarChangeScreenPoint$__antilazy;
    public static JoinPoint.StaticPart avatarChangeSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart dashboardMsisdnListPoint$__antilazy;
    public static JoinPoint.StaticPart dashboardPoint$__antilazy;
    public static JoinPoint.StaticPart downloadBillFailureMBPoint$__antilazy;
    public static JoinPoint.StaticPart downloadBillSuccessMBPoint$__antilazy;
    public static JoinPoint.StaticPart hitActionQuickPayFailurePoint$__antilazy;
    public static JoinPoint.StaticPart hitEventPoint$__antilazy;
    public static JoinPoint.StaticPart liveChatPoint$__antilazy;
    public static JoinPoint.StaticPart lifeStyleFreeBenefitDetailPoint$__antilazy;
    public static JoinPoint.StaticPart lifeStyleFreeBenefitsPoint$__antilazy;
    public static JoinPoint.StaticPart lifeStylePaidBenefitDetailPoint$__antilazy;
    public static JoinPoint.StaticPart lifeStylePaidBenefitsPoint$__antilazy;
    public static JoinPoint.StaticPart lifeStylePlanUpgradePoint$__antilazy;
    public static JoinPoint.StaticPart lifeStyleScreenPoint$__antilazy;
    public static JoinPoint.StaticPart loginPagePoint$__antilazy;
    public static JoinPoint.StaticPart manageYourExtrasActivationPoint$__antilazy;
    public static JoinPoint.StaticPart manageYourExtrasDeactivationPoint$__antilazy;
    public static JoinPoint.StaticPart manageYourExtrasDetailsPoint$__antilazy;
    public static JoinPoint.StaticPart manageYourExtrasListPoint$__antilazy;
    public static JoinPoint.StaticPart msisdnSwitchPoint$__antilazy;
    public static JoinPoint.StaticPart myInboxDetailsPoint$__antilazy;
    public static JoinPoint.StaticPart myInboxListPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouAcceptedPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouActivationErrorPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouListPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouNoMoreOffersPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouPostpayAcceptedPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouPostpayActivationErrorPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouPostpayListPoint$__antilazy;
    public static JoinPoint.StaticPart offersForYouPostpayNoMoreOffersPoint$__antilazy;
    public static JoinPoint.StaticPart payMyBillFailurePoint$__antilazy;
    public static JoinPoint.StaticPart payMyBillScreenPoint$__antilazy;
    public static JoinPoint.StaticPart permissionsScreenPoint$__antilazy;
    public static JoinPoint.StaticPart productActivationConfirmationActionPoint$__antilazy;
    public static JoinPoint.StaticPart productActivationFailurePoint$__antilazy;
    public static JoinPoint.StaticPart selleNixAddClickPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixAddFailPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixAddSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixDeleteClickPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixDeleteFailPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixDeleteSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixEditClickPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixEditFailPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixEditSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart selleNixViewPoint$__antilazy;
    public static JoinPoint.StaticPart quickPayPoint$__antilazy;
    public static JoinPoint.StaticPart rechargeFailurePoint$__antilazy;
    public static JoinPoint.StaticPart rechargeFromBalanceFailedPoint$__antilazy;
    public static JoinPoint.StaticPart rechargeFromBalanceNSFPoint$__antilazy;
    public static JoinPoint.StaticPart rechargeFromBalancePreConfirmPoint$__antilazy;
    public static JoinPoint.StaticPart rechargeFromBalanceSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart rechargeScreenPoint$__antilazy;
    public static JoinPoint.StaticPart retrieveBillFailurePoint$__antilazy;
    public static JoinPoint.StaticPart retrieveBillScreenPoint$__antilazy;
    public static JoinPoint.StaticPart retrieveOtherBillPoint$__antilazy;
    public static JoinPoint.StaticPart settingsChangeLanguagePoint$__antilazy;
    public static JoinPoint.StaticPart settingsListPoint$__antilazy;
    public static JoinPoint.StaticPart settingsMyProfilePoint$__antilazy;
    public static JoinPoint.StaticPart settingsPrivacyPolicyPoint$__antilazy;
    public static JoinPoint.StaticPart settingsTermsAndConditionsPoint$__antilazy;
    public static JoinPoint.StaticPart shakeAndWinPoint$__antilazy;
    public static JoinPoint.StaticPart trackAddonsTabSelectedPoint$__antilazy;
    public static JoinPoint.StaticPart trackAdvancedCreditActivatePoint$__antilazy;
    public static JoinPoint.StaticPart trackAdvancedCreditEnterPoint$__antilazy;
    public static JoinPoint.StaticPart trackAdvancedCreditHistoryTabPoint$__antilazy;
    public static JoinPoint.StaticPart trackAdvancedCreditLoanFailurePoint$__antilazy;
    public static JoinPoint.StaticPart trackAdvancedCreditLoanSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart trackBillLimitActivationConfirmationPopUpPoint$__antilazy;
    public static JoinPoint.StaticPart trackBillLimitActivationConfirmationSuccessPopUpPoint$__antilazy;
    public static JoinPoint.StaticPart trackBillLimitActivationPopUpPoint$__antilazy;
    public static JoinPoint.StaticPart trackBillLimitPagePoint$__antilazy;
    public static JoinPoint.StaticPart trackBillLimitPopUpPoint$__antilazy;
    /**
     * Read only inside trackChatbot's isTrackEvent branch, where it labels the nested join point.
     * There is no separate trackChatbotEvent method body in this class.
     */
    public static JoinPoint.StaticPart trackChatbotEventPoint$__antilazy;
    public static JoinPoint.StaticPart trackChatbotPoint$__antilazy;
    /**
     * Read only inside trackChatbot's isTrackView branch to label the join point around the inner
     * trackView call. A failure there is therefore reported under the trackChatbotView signature
     * before the outer trackChatbot report.
     */
    public static JoinPoint.StaticPart trackChatbotViewPoint$__antilazy;
    public static JoinPoint.StaticPart trackClickOnSaveCreditCardFailurePoint$__antilazy;
    public static JoinPoint.StaticPart trackCloud2HistoryPoint$__antilazy;
    public static JoinPoint.StaticPart trackCloud2MemberDetailsPoint$__antilazy;
    public static JoinPoint.StaticPart trackCloud2MembersPoint$__antilazy;
    public static JoinPoint.StaticPart trackCloud2Point$__antilazy;
    public static JoinPoint.StaticPart trackCloud2TransferDoubleConfirmationPoint$__antilazy;
    public static JoinPoint.StaticPart trackCloud2TransferPoint$__antilazy;
    public static JoinPoint.StaticPart trackCloud2TransferSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart trackCreditLimitPagePoint$__antilazy;
    public static JoinPoint.StaticPart trackSyreRexAllocationSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart trackSyreRexConfirmAllocationPoint$__antilazy;
    public static JoinPoint.StaticPart trackSyreRexMainPagePoint$__antilazy;
    public static JoinPoint.StaticPart trackSyreRexMaxReachedPoint$__antilazy;
    public static JoinPoint.StaticPart trackSyreRexPendingOrderPoint$__antilazy;
    public static JoinPoint.StaticPart trackMyPlanTabSelectedPoint$__antilazy;
    public static JoinPoint.StaticPart trackOnReplaceCardPagePoint$__antilazy;
    public static JoinPoint.StaticPart trackOnReplaceSavedCardSuccessFailurePoint$__antilazy;
    public static JoinPoint.StaticPart trackOnReplaceSavedCardSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart trackOnSettingsCardDeleteFailurePoint$__antilazy;
    public static JoinPoint.StaticPart trackOnSettingsCardDeleteSuccessPoint$__antilazy;
    public static JoinPoint.StaticPart trackOthersTabSelectedPoint$__antilazy;
    public static JoinPoint.StaticPart trackPaymentSuccessBySavedCardFailurePoint$__antilazy;
    public static JoinPoint.StaticPart trackProductsVasActivatePoint$__antilazy;
    public static JoinPoint.StaticPart trackSettingsCardsPagePoint$__antilazy;
    public static JoinPoint.StaticPart trackViewDetailedPoint$__antilazy;
    /**
     * Read by trackViewPageType. The signature stored in it is built with the method name
     * trackView and the two parameters screenName and pageType, so reports raised from
     * trackViewPageType show that name.
     */
    public static JoinPoint.StaticPart trackViewPageTypePoint$__antilazy;
    /**
     * Read by the one-argument trackView, whose join point records the single screenName argument.
     */
    public static JoinPoint.StaticPart trackViewPoint$__antilazy;
    public static JoinPoint.StaticPart troubleTicketsPoint$__antilazy;
    public static JoinPoint.StaticPart tutorialPoint$__antilazy;
    public static JoinPoint.StaticPart webViewPoint$__antilazy;

    static {
        // Runs first so that every static part field is set before the instance below is created
        // and before any tracking method can run. Without this order, makeJP would be handed null
        // static parts.
        initJoinPoints();
        GoogleAnalyticsManager googleAnalyticsManager = new GoogleAnalyticsManager();
        INSTANCE = googleAnalyticsManager;
        // Runs as part of class initialization, after INSTANCE is set, so the first use of this
        // class also initializes the repository factory. If this call throws, Java fails the class
        // initialization, and later uses of GoogleAnalyticsManager fail as well.
        RepositoryFactory.Companion.init();
    }

    // Builds the static join point descriptions for the woven tracking methods; some are built but not kept.
    public static void initJoinPoints() {
        // One factory serves every static part built below. Each static part records the source
        // file name string and GoogleAnalyticsManager.class given here, along with its own
        // signature.
        Factory factory = new Factory("GoogleAnalyticsManager.kt", GoogleAnalyticsManager.class);
        // Each static part has kind "method-execution" and a method signature made from a modifier
        // string, a method name, the declaring type written out as a string, colon-separated
        // parameter types and names, an empty exception list and return type void. This one
        // describes trackView with a single String screenName.
        trackViewPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "screenName", "", "void"), 20);
        // Describes a method named trackView with two String parameters, screenName and pageType.
        // It is stored in the field that trackViewPageType reads, so that method's join points
        // carry this trackView signature.
        trackViewPageTypePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String:java.lang.String", "screenName:pageType", "", "void"), 24);
        retrieveOtherBillPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "retrieveOtherBill", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 77);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackClickOnSaveCreditCardSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 676);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackClickOnRejecSaveCreditCard",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 680);
        trackClickOnSaveCreditCardFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackClickOnSaveCreditCardFailure",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 684);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackPaymentSuccesBySavedCard",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 688);
        trackPaymentSuccessBySavedCardFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackPaymentSuccessBySavedCardFailure",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 692);
        trackOnReplaceCardPagePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackOnReplaceCardPage",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 696);
        trackOnReplaceSavedCardSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackOnReplaceSavedCardSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 700);
        trackOnReplaceSavedCardSuccessFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackOnReplaceSavedCardSuccessFailure",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 704);
        trackSettingsCardsPagePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackSettingsCardsPage",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 708);
        trackOnSettingsCardDeleteSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackOnSettingsCardDeleteSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 712);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "payMyBillConfirmation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 85);
        trackOnSettingsCardDeleteFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackOnSettingsCardDeleteFailure",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 716);
        trackAdvancedCreditEnterPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackAdvancedCreditEnter",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 723);
        // The boolean isFlex parameter recorded here matches the single Boolean that
        // trackAdvancedCreditLoanSuccess boxes into its join point. The failure and activate
        // signatures below follow the same pattern.
        trackAdvancedCreditLoanSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackAdvancedCreditLoanSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "boolean", "isFlex", "", "void"),
                727);
        trackAdvancedCreditLoanFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackAdvancedCreditLoanFailure",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "boolean", "isFlex", "", "void"),
                735);
        trackAdvancedCreditActivatePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackAdvancedCreditActivate",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "boolean", "isFlex", "", "void"),
                743);
        trackAdvancedCreditHistoryTabPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackAdvancedCreditHistoryTab",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 751);
        trackAddonsTabSelectedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackAddonsTabSelected",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 758);
        trackMyPlanTabSelectedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackMyPlanTabSelected",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 762);
        trackOthersTabSelectedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackOthersTabSelected",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 766);
        trackBillLimitPagePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackBillLimitPage", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 770);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "payMyBillSuccess", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 93);
        trackBillLimitPopUpPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackBillLimitPopUp", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 774);
        trackCreditLimitPagePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCreditLimitPage",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 778);
        trackBillLimitActivationPopUpPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackBillLimitActivationPopUp",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 782);
        trackBillLimitActivationConfirmationPopUpPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackBillLimitActivationConfirmationPopUp",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 786);
        trackBillLimitActivationConfirmationSuccessPopUpPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackBillLimitActivationConfirmationSuccessPopUp",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 790);
        // The parameter order activate:success matches the order in which trackProductsVasActivate
        // boxes its two booleans into the join point, so argument positions in reports line up
        // with these names.
        trackProductsVasActivatePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackProductsVasActivate",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "boolean:boolean",
                "activate:success", "", "void"), 794);
        trackSyreRexMainPagePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackSyreRexMainPage",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 801);
        trackSyreRexMaxReachedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackSyreRexMaxReached",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 805);
        trackSyreRexPendingOrderPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackSyreRexPendingOrder",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 809);
        trackSyreRexConfirmAllocationPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackSyreRexConfirmAllocation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 813);
        payMyBillFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "payMyBillFailure", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 101);
        trackSyreRexAllocationSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackSyreRexAllocationSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 817);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackSyreRexHistoryPage",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 821);
        // The Cloud2 signatures record memberType alone or memberType:type. This matches the order
        // of the arguments the Cloud2 tracking methods pass to makeJP.
        trackCloud2Point$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCloud2", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "memberType", "", "void"), 0);
        trackCloud2TransferPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCloud2Transfer", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String:java.lang.String", "memberType:type", "", "void"), 0);
        trackCloud2TransferDoubleConfirmationPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCloud2TransferDoubleConfirmation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String:java.lang.String", "memberType:type", "", "void"), 0);
        trackCloud2TransferSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCloud2TransferSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String:java.lang.String", "memberType:type", "", "void"), 0);
        trackCloud2HistoryPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCloud2History", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 842);
        trackCloud2MembersPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCloud2Members", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 846);
        trackCloud2MemberDetailsPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackCloud2MemberDetails",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 850);
        // Records three parameters, screenName:isTrackView:isTrackEvent. trackChatbot supplies
        // them through an array in that same order, with the two flags boxed.
        trackChatbotPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackChatbot", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String:boolean:boolean", "screenName:isTrackView:isTrackEvent", "", "void"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "retrieveBillConfirmation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 109);
        // This signature and the next one describe separate trackChatbotView and trackChatbotEvent
        // methods. trackChatbot builds join points from them inline, so a failure inside either
        // branch is reported under these names.
        trackChatbotViewPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "trackChatbotView", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "screenName", "", "void"), 862);
        trackChatbotEventPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "trackChatbotEvent", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "screenName", "", "void"), 866);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "retrieveBillControllerSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 117);
        retrieveBillFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "retrieveBillFailure", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 125);
        quickPayPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "quickPay", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 133);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "quickPayConfirmation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 141);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "hitActionQuickPaySuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 149);
        // Describes a trackView with five String parameters. The names
        // screenName:pageType:pageLevel2:pageLevel3:pageLevel4 line up with the five slots of the
        // array that trackViewPageType fills.
        trackViewDetailedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String",
                "screenName:pageType:pageLevel2:pageLevel3:pageLevel4", "", "void"), 31);
        hitActionQuickPayFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "hitActionQuickPayFailure",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 157);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "turnOffWifi", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 161);
        permissionsScreenPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "permissionsScreen", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 165);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "permissionsTermsAndConditions",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 169);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "permissionsPrivacyPolicy",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 173);
        dashboardPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "dashboard", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 181);
        dashboardMsisdnListPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "dashboardMsisdnList", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 185);
        msisdnSwitchPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "msisdnSwitch", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 189);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "usage", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "",
                "void"), 197);
        rechargeScreenPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeScreen", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 205);
        hitEventPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("92", "hitEvent", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String:java.lang.String:[Lqa.vodafone.myvodafone.util.analytics.Record;",
                "screenName:pageType:records", "", "void"), 35);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeConfirmation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 213);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeSuccess", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 221);
        rechargeFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeFailure", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 229);
        rechargeFromBalancePreConfirmPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeFromBalancePreConfirm",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 236);
        rechargeFromBalanceSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeFromBalanceSuccess",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 243);
        rechargeFromBalanceFailedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeFromBalanceFailed",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 250);
        rechargeFromBalanceNSFPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "rechargeFromBalanceNSF",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 257);
        myInboxListPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "myInboxList", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 265);
        myInboxDetailsPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "myInboxDetails", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 273);
        offersForYouListPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouList", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 281);
        applicationLaunchPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "applicationLaunch", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 41);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouDeclined",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 289);
        offersForYouNoMoreOffersPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouNoMoreOffers",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 297);
        offersForYouActivationErrorPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouActivationError",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 305);
        offersForYouAcceptedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouAccepted",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 313);
        offersForYouPostpayListPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouPostpayList",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 321);
        offersForYouPostpayAcceptedPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouPostpayAccepted",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 329);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouPostpayDeclined",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 337);
        offersForYouPostpayNoMoreOffersPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouPostpayNoMoreOffers",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 345);
        offersForYouPostpayActivationErrorPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "offersForYouPostpayActivationError",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 353);
        productActivationConfirmationActionPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "productActivationConfirmationAction",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 357);
        loginPagePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "loginPage", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 45);
        productActivationFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "productActivationFailure",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 361);
        manageYourExtrasListPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "manageYourExtrasList",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 369);
        manageYourExtrasDetailsPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "manageYourExtrasDetails",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 377);
        // The parameter name recorded here is prodName, while the deactivation signature below
        // records productName. Each matches the parameter name of its own method.
        manageYourExtrasActivationPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "manageYourExtrasActivation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "java.lang.String", "prodName",
                "", "void"), 0);
        manageYourExtrasDeactivationPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "manageYourExtrasDeactivation",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "java.lang.String",
                "productName", "", "void"), 0);
        selleNixViewPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixView", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 405);
        selleNixAddClickPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixAddClick", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 409);
        selleNixAddSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixAddSuccess", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 413);
        selleNixAddFailPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixAddFail", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 417);
        selleNixEditClickPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixEditClick", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 421);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "loginGSMFailure", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 49);
        selleNixEditSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixEditSuccess", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 425);
        selleNixEditFailPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixEditFail", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 429);
        selleNixDeleteClickPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixDeleteClick", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 433);
        selleNixDeleteSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixDeleteSuccess", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 437);
        selleNixDeleteFailPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "selleNixDeleteFail", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 441);
        liveChatPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "liveChat", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 449);
        tutorialPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "tutorial", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "title", "", "void"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "map", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "",
                "void"), 467);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "search", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "place", "", "void"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "unicaPushOffer", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 483);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "loginOtherFailure", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 53);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "unicaPushOfferAccepted",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 491);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "unicaPushOfferRejected",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 499);
        settingsListPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "settingsList", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 507);
        settingsChangeLanguagePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "settingsChangeLanguage",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 515);
        settingsTermsAndConditionsPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "settingsTermsAndConditions",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 523);
        settingsPrivacyPolicyPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "settingsPrivacyPolicy",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 531);
        settingsMyProfilePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "settingsMyProfile", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 535);
        webViewPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "webView", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "titleName", "", "void"), 0);
        shakeAndWinPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "shakeAndWin", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 551);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "shakeAndWinEntry", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 555);
        payMyBillScreenPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "payMyBillScreen", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 61);
        troubleTicketsPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "troubleTickets", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 563);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "otpBlockPage", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 571);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "faq", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "",
                "void"), 579);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "aboutApp", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "",
                "", "void"), 587);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "logoutConfirm", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 595);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "logoutCancel", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "",
                "", "", "void"), 603);
        avatarChangeScreenPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "avatarChangeScreen", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 611);
        avatarChangeSuccessPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "avatarChangeSuccess", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 619);
        avatarChangeFailurePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "avatarChangeFailure", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 627);
        downloadBillSuccessMBPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "downloadBillSuccessMB",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 631);
        retrieveBillScreenPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "retrieveBillScreen", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "", "", "", "void"), 69);
        downloadBillFailureMBPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "downloadBillFailureMB",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 635);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "downloadBillSuccessBB",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 639);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "downloadBillFailureBB",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 643);
        lifeStyleScreenPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "lifeStyleScreen", "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager",
                "java.lang.String", "title", "", "void"), 0);
        lifeStyleFreeBenefitsPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "lifeStyleFreeBenefits",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 651);
        lifeStylePaidBenefitsPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "lifeStylePaidBenefits",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 655);
        lifeStylePlanUpgradePoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "lifeStylePlanUpgrade",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 659);
        lifeStyleFreeBenefitDetailPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "lifeStyleFreeBenefitDetail",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "java.lang.String",
                "benefitName", "", "void"), 0);
        lifeStylePaidBenefitDetailPoint$__antilazy = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "lifeStylePaidBenefitDetail",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "java.lang.String",
                "benefitName", "", "void"), 0);
        // This is the last static part built. When initJoinPoints returns, every field that a
        // shown tracking method reads has been assigned.
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "trackClickOnSaveCreditCard",
                "qa.vodafone.myvodafone.util.analytics.google.GoogleAnalyticsManager", "", "", "", "void"), 672);
    }

    /**
     * This is the common end point that every screen method reaches, either directly or through
     * trackView. Its join point holds only the two real arguments, while the local array repeats
     * the screen name into the three page-level slots.
     */
    public final void trackViewPageType(String screenName, String pageType) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackViewPageTypePoint$__antilazy, this, this, screenName, pageType);
        try {
            // Screen name fills the page levels; the array itself is not passed on.
            Object[] args = {screenName, pageType, screenName, screenName, screenName};
        } catch (Throwable th) {
            // Whatever is thrown is reported here with this method's join point and then rethrown.
            // The calling screen method's catch block then reports the same Throwable again under
            // its own join point, so one failure produces one report per level.
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the fixed pair "Application - Launch" / "Application". Nothing varies between calls,
     * so every launch produces the same screen name and page type.
     */
    public final void applicationLaunch() {
        JoinPoint joinPointMakeJP = Factory.makeJP(applicationLaunchPoint$__antilazy, this, this);
        try {
            trackViewPageType("Application - Launch", "Application");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * One of three avatar methods that share the page type "Avatar". They differ only in the
     * screen-name suffix, which here marks a failed change.
     */
    public final void avatarChangeFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(avatarChangeFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Avatar change - failure of change", "Avatar");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends "Avatar change - avatar screen" under the page type "Avatar", the entry view that
     * precedes the success or failure methods below.
     */
    public final void avatarChangeScreen() {
        JoinPoint joinPointMakeJP = Factory.makeJP(avatarChangeScreenPoint$__antilazy, this, this);
        try {
            trackViewPageType("Avatar change - avatar screen", "Avatar");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the success variant under the same "Avatar" page type. A throw from trackViewPageType
     * is reported twice: once there and once here with the avatarChangeSuccess join point.
     */
    public final void avatarChangeSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(avatarChangeSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("Avatar change - success", "Avatar");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The screen name is "Homepage" and the page type is "Home". The two dashboard methods that
     * follow use the page type "Dashboard" instead, so this view is grouped apart from them.
     */
    public final void dashboard() {
        JoinPoint joinPointMakeJP = Factory.makeJP(dashboardPoint$__antilazy, this, this);
        try {
            trackViewPageType("Homepage", "Home");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the linked-numbers list view under page type "Dashboard", the same page type as
     * msisdnSwitch.
     */
    public final void dashboardMsisdnList() {
        JoinPoint joinPointMakeJP = Factory.makeJP(dashboardMsisdnListPoint$__antilazy, this, this);
        try {
            trackViewPageType("Dashboard - List of linked numbers", "Dashboard");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * One of two bill-download methods that share the page type "My Bill". This one sends the
     * failure screen name.
     */
    public final void downloadBillFailureMB() {
        JoinPoint joinPointMakeJP = Factory.makeJP(downloadBillFailureMBPoint$__antilazy, this, this);
        try {
            trackViewPageType("Download bill - failure", "My Bill");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends "Download bill - success" under "My Bill", the counterpart of downloadBillFailureMB.
     */
    public final void downloadBillSuccessMB() {
        JoinPoint joinPointMakeJP = Factory.makeJP(downloadBillSuccessMBPoint$__antilazy, this, this);
        try {
            trackViewPageType("Download bill - success", "My Bill");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Uses the page type "Billing", shared with quickPay, the pay-my-bill methods and the
     * retrieve-bill methods. Quick-pay failures therefore group with other billing views and are
     * told apart only by screen name.
     */
    public final void hitActionQuickPayFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(hitActionQuickPayFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Quick Bill Pay - Payment Failure", "Billing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Passes "Chat" as both the screen name and the page type. The resulting pair is the same as
     * calling trackView("Chat").
     */
    public final void liveChat() {
        JoinPoint joinPointMakeJP = Factory.makeJP(liveChatPoint$__antilazy, this, this);
        try {
            trackViewPageType("Chat", "Chat");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The screen name is built by concatenation. For example, benefitName "Gym" gives "My
     * Lifestyle - Free benefit detail: Gym". A null benefitName becomes the text "null" through
     * Java string concatenation, not an exception.
     */
    public final void lifeStyleFreeBenefitDetail(String benefitName) {
        JoinPoint joinPointMakeJP = Factory.makeJP(lifeStyleFreeBenefitDetailPoint$__antilazy, this, this, benefitName);
        try {
            trackViewPageType("My Lifestyle - Free benefit detail: " + benefitName, "My Lifestyle");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the free-benefit list view under "My Lifestyle", the page type shared by all lifestyle
     * methods.
     */
    public final void lifeStyleFreeBenefits() {
        JoinPoint joinPointMakeJP = Factory.makeJP(lifeStyleFreeBenefitsPoint$__antilazy, this, this);
        try {
            trackViewPageType("My Lifestyle - List of free benefits", "My Lifestyle");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Built the same way as the free-benefit detail. For example, "Spa" gives "My Lifestyle - Paid
     * benefit detail: Spa", and null gives "...detail: null".
     */
    public final void lifeStylePaidBenefitDetail(String benefitName) {
        JoinPoint joinPointMakeJP = Factory.makeJP(lifeStylePaidBenefitDetailPoint$__antilazy, this, this, benefitName);
        try {
            trackViewPageType("My Lifestyle - Paid benefit detail: " + benefitName, "My Lifestyle");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the paid-benefit list view under the shared "My Lifestyle" page type.
     */
    public final void lifeStylePaidBenefits() {
        JoinPoint joinPointMakeJP = Factory.makeJP(lifeStylePaidBenefitsPoint$__antilazy, this, this);
        try {
            trackViewPageType("My Lifestyle - List of paid benefits", "My Lifestyle");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the plan-upgrade view under "My Lifestyle".
     */
    public final void lifeStylePlanUpgrade() {
        JoinPoint joinPointMakeJP = Factory.makeJP(lifeStylePlanUpgradePoint$__antilazy, this, this);
        try {
            trackViewPageType("My Lifestyle - Plan upgrade", "My Lifestyle");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Passes the caller's title through unchanged as the screen name, with no prefix. A null title
     * reaches trackViewPageType as null rather than as the text "null".
     */
    public final void lifeStyleScreen(String title) {
        JoinPoint joinPointMakeJP = Factory.makeJP(lifeStyleScreenPoint$__antilazy, this, this, title);
        try {
            trackViewPageType(title, "My Lifestyle");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the fixed pair "Login Screen" / "Login".
     */
    public final void loginPage() {
        JoinPoint joinPointMakeJP = Factory.makeJP(loginPagePoint$__antilazy, this, this);
        try {
            trackViewPageType("Login Screen", "Login");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Builds two key/value Records inside the guarded block: a view marker with value "1" and the
     * product name. Neither trackView nor trackViewPageType is called here, unlike most other
     * methods.
     */
    public final void manageYourExtrasActivation(String prodName) {
        JoinPoint joinPointMakeJP = Factory.makeJP(manageYourExtrasActivationPoint$__antilazy, this, this, prodName);
        try {
            Record[] records = {new Record("vfapptask.prodActivationView", "1"),
                    new Record("vfapptask.prodActivationName", prodName)};
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Builds the same two keys as manageYourExtrasActivation, both with activation in their names,
     * with productName as the second value. The two methods therefore produce identical key sets.
     */
    public final void manageYourExtrasDeactivation(String productName) {
        JoinPoint joinPointMakeJP = Factory.makeJP(manageYourExtrasDeactivationPoint$__antilazy, this, this, productName);
        try {
            Record[] records = {new Record("vfapptask.prodActivationView", "1"),
                    new Record("vfapptask.prodActivationName", productName)};
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Goes through trackView rather than trackViewPageType, so the screen name and page type are
     * both "Manage your extras - Activation". A failure is reported three times: by
     * trackViewPageType, by trackView and here.
     */
    public final void manageYourExtrasDetails() {
        JoinPoint joinPointMakeJP = Factory.makeJP(manageYourExtrasDetailsPoint$__antilazy, this, this);
        try {
            trackView("Manage your extras - Activation");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the list view under the page type "Manage your extras", which the confirmation,
     * failure, tab and limit methods also use.
     */
    public final void manageYourExtrasList() {
        JoinPoint joinPointMakeJP = Factory.makeJP(manageYourExtrasListPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - List", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the number-switch view under page type "Dashboard", paired with dashboardMsisdnList.
     */
    public final void msisdnSwitch() {
        JoinPoint joinPointMakeJP = Factory.makeJP(msisdnSwitchPoint$__antilazy, this, this);
        try {
            trackViewPageType("Dashboard - MSISDN switch", "Dashboard");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the inbox detail view. Both inbox methods use the page type "My inbox".
     */
    public final void myInboxDetails() {
        JoinPoint joinPointMakeJP = Factory.makeJP(myInboxDetailsPoint$__antilazy, this, this);
        try {
            trackViewPageType("My inbox - Details", "My inbox");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Uses "My inbox" for both values, so the list view differs from the detail view only by the "
     * - Details" suffix.
     */
    public final void myInboxList() {
        JoinPoint joinPointMakeJP = Factory.makeJP(myInboxListPoint$__antilazy, this, this);
        try {
            trackViewPageType("My inbox", "My inbox");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Only builds the join point. There is no screen call and no catch block, so anything thrown
     * by makeJP reaches the caller without an ErrorReporter report.
     */
    public final void offersForYouAccepted() {
        Factory.makeJP(offersForYouAcceptedPoint$__antilazy, this, this);
    }

    /**
     * Like offersForYouAccepted, this only builds the join point from its static part and sends no
     * screen name or page type.
     */
    public final void offersForYouActivationError() {
        Factory.makeJP(offersForYouActivationErrorPoint$__antilazy, this, this);
    }

    /**
     * Sends "Your Happy Offer" under the page type "Offers for you", which it shares with
     * offersForYouNoMoreOffers.
     */
    public final void offersForYouList() {
        JoinPoint joinPointMakeJP = Factory.makeJP(offersForYouListPoint$__antilazy, this, this);
        try {
            trackViewPageType("Your Happy Offer", "Offers for you");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Adds the " - No More Offers" suffix to the offer screen name and keeps the "Offers for you"
     * page type.
     */
    public final void offersForYouNoMoreOffers() {
        JoinPoint joinPointMakeJP = Factory.makeJP(offersForYouNoMoreOffersPoint$__antilazy, this, this);
        try {
            trackViewPageType("Your Happy Offer - No More Offers", "Offers for you");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Only builds the join point. As with the prepaid accepted method, nothing is passed on and
     * there is no catch block.
     */
    public final void offersForYouPostpayAccepted() {
        Factory.makeJP(offersForYouPostpayAcceptedPoint$__antilazy, this, this);
    }

    /**
     * Only builds the join point from its static part, with no tracking call and no error report.
     */
    public final void offersForYouPostpayActivationError() {
        Factory.makeJP(offersForYouPostpayActivationErrorPoint$__antilazy, this, this);
    }

    /**
     * The screen name "Postpaid NBA" has a space, but the page type "Postpaid_NBA" uses an
     * underscore. Code that matches either string must use the exact spelling.
     */
    public final void offersForYouPostpayList() {
        JoinPoint joinPointMakeJP = Factory.makeJP(offersForYouPostpayListPoint$__antilazy, this, this);
        try {
            trackViewPageType("Postpaid NBA", "Postpaid_NBA");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Adds " - No More Offers" to "Postpaid NBA" and keeps the "Postpaid_NBA" page type.
     */
    public final void offersForYouPostpayNoMoreOffers() {
        JoinPoint joinPointMakeJP = Factory.makeJP(offersForYouPostpayNoMoreOffersPoint$__antilazy, this, this);
        try {
            trackViewPageType("Postpaid NBA - No More Offers", "Postpaid_NBA");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the payment-failure view under the "Billing" page type.
     */
    public final void payMyBillFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(payMyBillFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Pay my bill - Payment Failure", "Billing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the bill-info view under "Billing". The failure counterpart is payMyBillFailure.
     */
    public final void payMyBillScreen() {
        JoinPoint joinPointMakeJP = Factory.makeJP(payMyBillScreenPoint$__antilazy, this, this);
        try {
            trackViewPageType("Pay my bill - Bill Info", "Billing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Passes "Permissions" as both the screen name and the page type.
     */
    public final void permissionsScreen() {
        JoinPoint joinPointMakeJP = Factory.makeJP(permissionsScreenPoint$__antilazy, this, this);
        try {
            trackViewPageType("Permissions", "Permissions");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the confirmation view under "Manage your extras", the same page type as the extras
     * list.
     */
    public final void productActivationConfirmationAction() {
        JoinPoint joinPointMakeJP = Factory.makeJP(productActivationConfirmationActionPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - Confirmation", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The screen name starts with "Product Action", not with the page type, so this failure is
     * found under "Manage your extras" only through its page type.
     */
    public final void productActivationFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(productActivationFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Product Action - Failure", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Each Sellenix method sends a screen name of the form "Sellenix - <action> new card -
     * <stage>" with page type "Sellenix". This one is the click stage of the add action.
     */
    public final void selleNixAddClick() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixAddClickPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Add new card - on click button", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the failure stage of the add-card action under "Sellenix".
     */
    public final void selleNixAddFail() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixAddFailPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Add new card - Failure", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the success stage of the add-card action under "Sellenix".
     */
    public final void selleNixAddSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixAddSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Add new card - Success", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the click stage of the delete action. The wording still says "new card", following the
     * same pattern as the add action.
     */
    public final void selleNixDeleteClick() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixDeleteClickPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Delete new card - on click button", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the failure stage of the delete action under "Sellenix".
     */
    public final void selleNixDeleteFail() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixDeleteFailPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Delete new card - Failure", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the success stage of the delete action under "Sellenix".
     */
    public final void selleNixDeleteSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixDeleteSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Delete new card - Success", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the click stage of the edit action under "Sellenix".
     */
    public final void selleNixEditClick() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixEditClickPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Edit new card - on click button", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the failure stage of the edit action under "Sellenix".
     */
    public final void selleNixEditFail() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixEditFailPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Edit new card - Failure", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the success stage of the edit action under "Sellenix".
     */
    public final void selleNixEditSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixEditSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix - Edit new card - Success", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Passes "Sellenix" as both values, giving the bare entry view that the action methods above
     * extend with suffixes.
     */
    public final void selleNixView() {
        JoinPoint joinPointMakeJP = Factory.makeJP(selleNixViewPoint$__antilazy, this, this);
        try {
            trackViewPageType("Sellenix", "Sellenix");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the quick-pay entry view under "Billing". Its failure counterpart is
     * hitActionQuickPayFailure.
     */
    public final void quickPay() {
        JoinPoint joinPointMakeJP = Factory.makeJP(quickPayPoint$__antilazy, this, this);
        try {
            trackViewPageType("Quick Bill Pay", "Billing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Recharge screen names start with "RechargeV2", while the page type is plain "Recharge". This
     * one marks a payment failure.
     */
    public final void rechargeFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(rechargeFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("RechargeV2 - Payment Failure", "Recharge");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the failed outcome of the charge-to-balance flow under "Recharge".
     */
    public final void rechargeFromBalanceFailed() {
        JoinPoint joinPointMakeJP = Factory.makeJP(rechargeFromBalanceFailedPoint$__antilazy, this, this);
        try {
            trackViewPageType("RechargeV2 - Charge to balance - Failed", "Recharge");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the NSF outcome of the charge-to-balance flow. It is a separate screen name from the
     * generic failed outcome above.
     */
    public final void rechargeFromBalanceNSF() {
        JoinPoint joinPointMakeJP = Factory.makeJP(rechargeFromBalanceNSFPoint$__antilazy, this, this);
        try {
            trackViewPageType("RechargeV2 - Charge to balance - NSF", "Recharge");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the pre-confirm step of the charge-to-balance flow, which comes before the success,
     * failed or NSF screen names.
     */
    public final void rechargeFromBalancePreConfirm() {
        JoinPoint joinPointMakeJP = Factory.makeJP(rechargeFromBalancePreConfirmPoint$__antilazy, this, this);
        try {
            trackViewPageType("RechargeV2 - Charge to balance - Pre-confirm", "Recharge");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the success outcome of the charge-to-balance flow under "Recharge".
     */
    public final void rechargeFromBalanceSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(rechargeFromBalanceSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("RechargeV2 - Charge to balance - Success", "Recharge");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the bare "RechargeV2" entry view under "Recharge".
     */
    public final void rechargeScreen() {
        JoinPoint joinPointMakeJP = Factory.makeJP(rechargeScreenPoint$__antilazy, this, this);
        try {
            trackViewPageType("RechargeV2", "Recharge");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the retrieve-bill failure view under "Billing". The screen name reads "Payment
     * Failure", the same wording the pay-my-bill failure uses.
     */
    public final void retrieveBillFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(retrieveBillFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Retrieve other bill - Payment Failure", "Billing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the bill-info step of the retrieve-other-bill flow under "Billing".
     */
    public final void retrieveBillScreen() {
        JoinPoint joinPointMakeJP = Factory.makeJP(retrieveBillScreenPoint$__antilazy, this, this);
        try {
            trackViewPageType("Retrieve other bill - Bill Info", "Billing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the entry view of the retrieve-other-bill flow, which the bill-info and failure
     * methods extend.
     */
    public final void retrieveOtherBill() {
        JoinPoint joinPointMakeJP = Factory.makeJP(retrieveOtherBillPoint$__antilazy, this, this);
        try {
            trackViewPageType("Retrieve other bill", "Billing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the language view under the page type "Settings". Some other settings methods below
     * use their own page types instead.
     */
    public final void settingsChangeLanguage() {
        JoinPoint joinPointMakeJP = Factory.makeJP(settingsChangeLanguagePoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings - Change language", "Settings");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Passes "Settings" as both values, giving the settings entry view.
     */
    public final void settingsList() {
        JoinPoint joinPointMakeJP = Factory.makeJP(settingsListPoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings", "Settings");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The screen name is prefixed "Settings", but the page type is "My Profile", so this view is
     * not grouped under "Settings".
     */
    public final void settingsMyProfile() {
        JoinPoint joinPointMakeJP = Factory.makeJP(settingsMyProfilePoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings - My Profile", "My Profile");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Uses the page type "Privacy Policy" rather than "Settings", so the screen name prefix and
     * the page type differ.
     */
    public final void settingsPrivacyPolicy() {
        JoinPoint joinPointMakeJP = Factory.makeJP(settingsPrivacyPolicyPoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings - Privacy policy", "Privacy Policy");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Uses the page type "Terms & Conditions". The ampersand appears unescaped in both strings.
     */
    public final void settingsTermsAndConditions() {
        JoinPoint joinPointMakeJP = Factory.makeJP(settingsTermsAndConditionsPoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings - Terms & Conditions", "Terms & Conditions");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Passes "Shake & Win" as both the screen name and the page type.
     */
    public final void shakeAndWin() {
        JoinPoint joinPointMakeJP = Factory.makeJP(shakeAndWinPoint$__antilazy, this, this);
        try {
            trackViewPageType("Shake & Win", "Shake & Win");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Passes "Trouble tickets" as both values.
     */
    public final void troubleTickets() {
        JoinPoint joinPointMakeJP = Factory.makeJP(troubleTicketsPoint$__antilazy, this, this);
        try {
            trackViewPageType("Trouble tickets", "Trouble tickets");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * One of three tab methods (Addons, My Plan, Others) that share the page type "Manage your
     * extras" and differ only in the screen-name suffix.
     */
    public final void trackAddonsTabSelected() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackAddonsTabSelectedPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - Addons", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    public final void trackAdvancedCreditActivate(boolean isFlex) {
        // The boolean is boxed so it can be stored in the join point's argument list, matching the
        // isFlex parameter recorded by initJoinPoints.
        JoinPoint joinPointMakeJP = Factory.makeJP(trackAdvancedCreditActivatePoint$__antilazy, this, this, new Boolean(isFlex));
        try {
            trackViewPageType("Advanced credit \u2013 Advance credit page \u2013 " + (isFlex ? "Flex" : "Credit")
                    + " loan activate confirmation", "Advanced credit");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the advanced credit entry page. The other advanced credit methods extend this screen
     * name after another en dash.
     */
    public final void trackAdvancedCreditEnter() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackAdvancedCreditEnterPoint$__antilazy, this, this);
        try {
            trackViewPageType("Advanced credit \u2013 Advance credit page", "Advanced credit");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the history tab view, built from the same en-dash separated prefix as the entry page.
     */
    public final void trackAdvancedCreditHistoryTab() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackAdvancedCreditHistoryTabPoint$__antilazy, this, this);
        try {
            trackViewPageType("Advanced credit \u2013 Advance credit page \u2013 History page", "Advanced credit");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Builds the screen name the same way as the activate method but ends it with " loan activate
     * - Failure", using a hyphen there. For example, false gives "... – Credit loan activate -
     * Failure".
     */
    public final void trackAdvancedCreditLoanFailure(boolean isFlex) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackAdvancedCreditLoanFailurePoint$__antilazy, this, this, new Boolean(isFlex));
        try {
            trackViewPageType("Advanced credit \u2013 Advance credit page \u2013 " + (isFlex ? "Flex" : "Credit")
                    + " loan activate - Failure", "Advanced credit");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The success variant. true gives "Advanced credit – Advance credit page – Flex loan activate
     * - Success", under the page type "Advanced credit".
     */
    public final void trackAdvancedCreditLoanSuccess(boolean isFlex) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackAdvancedCreditLoanSuccessPoint$__antilazy, this, this, new Boolean(isFlex));
        try {
            trackViewPageType("Advanced credit \u2013 Advance credit page \u2013 " + (isFlex ? "Flex" : "Credit")
                    + " loan activate - Success", "Advanced credit");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Bill-limit screen names nest by adding " - " segments: page, know more, activation request,
     * confirmation, success. This is the confirmation step.
     */
    public final void trackBillLimitActivationConfirmationPopUp() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackBillLimitActivationConfirmationPopUpPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - bill limit - activation request - confirmation", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * This is the deepest bill-limit step. It appends " - success" to the confirmation screen
     * name.
     */
    public final void trackBillLimitActivationConfirmationSuccessPopUp() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackBillLimitActivationConfirmationSuccessPopUpPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - bill limit - activation request - confirmation - success", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the activation-request step, which comes after the bill-limit page and before the
     * confirmation.
     */
    public final void trackBillLimitActivationPopUp() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackBillLimitActivationPopUpPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - bill limit - activation request", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the bill-limit base page under "Manage your extras". The other bill-limit screen names
     * extend this one.
     */
    public final void trackBillLimitPage() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackBillLimitPagePoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - bill limit", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the "know more" pop-up, a direct child of the bill-limit page name.
     */
    public final void trackBillLimitPopUp() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackBillLimitPopUpPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - bill limit - know more", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Each flag independently triggers a call to trackView(screenName), and each call gets its own
     * nested join point and report. Both flags true sends the same view twice, and both false
     * sends nothing beyond the outer join point. The event branch also records a plain view.
     */
    public final void trackChatbot(String screenName, boolean isTrackView, boolean isTrackEvent) {
        JoinPoint.StaticPart staticPart = trackChatbotPoint$__antilazy;
        // Three arguments are passed to makeJP as one array, with the two flags boxed. Their order
        // must match screenName:isTrackView:isTrackEvent in the static part.
        Object[] objArr = {screenName, new Boolean(isTrackView), new Boolean(isTrackEvent)};
        JoinPoint joinPointImpl = Factory.makeJP(staticPart, this, this, objArr);
        try {
            // View and event tracking both end in a plain screen view.
            if (isTrackView) {
                JoinPoint viewJoinPoint = Factory.makeJP(trackChatbotViewPoint$__antilazy, this, this, screenName);
                try {
                    trackView(screenName);
                } catch (Throwable th) {
                    // A failure in the inner trackView is already reported by trackViewPageType
                    // and trackView. It is reported again here under the view signature and once
                    // more by the outer catch block.
                    ErrorReporter.getInstance().report(viewJoinPoint, th);
                    throw th;
                }
            }
            // This is checked separately from isTrackView, not as an else branch, so a caller that
            // sets both flags gets two views for one screen name.
            if (isTrackEvent) {
                JoinPoint eventJoinPoint = Factory.makeJP(trackChatbotEventPoint$__antilazy, this, this, screenName);
                try {
                    trackView(screenName);
                } catch (Throwable th) {
                    ErrorReporter.getInstance().report(eventJoinPoint, th);
                    throw th;
                }
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointImpl, th);
            throw th;
        }
    }

    /**
     * memberType is placed between fixed text. For example, "owner" gives "Cloud2 - owner -
     * transfer". A null value appears as the text "null".
     */
    public final void trackCloud2(String memberType) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCloud2Point$__antilazy, this, this, memberType);
        try {
            trackViewPageType("Cloud2 - " + memberType + " - transfer", "Cloud2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the history view under the page type "Cloud2".
     */
    public final void trackCloud2History() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCloud2HistoryPoint$__antilazy, this, this);
        try {
            trackViewPageType("Cloud2 - history", "Cloud2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the member detail view, which extends the "Cloud2 - members" screen name of
     * trackCloud2Members.
     */
    public final void trackCloud2MemberDetails() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCloud2MemberDetailsPoint$__antilazy, this, this);
        try {
            trackViewPageType("Cloud2 - members - details", "Cloud2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the member list view under "Cloud2".
     */
    public final void trackCloud2Members() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCloud2MembersPoint$__antilazy, this, this);
        try {
            trackViewPageType("Cloud2 - members", "Cloud2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Both arguments go into the screen name. For example, memberType "owner" and type "data" give
     * "Cloud2 - owner - transfer data".
     */
    public final void trackCloud2Transfer(String memberType, String type) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCloud2TransferPoint$__antilazy, this, this, memberType, type);
        try {
            trackViewPageType("Cloud2 - " + memberType + " - transfer " + type, "Cloud2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Appends " - confirm" to the transfer screen name. For example, ("owner","data") gives
     * "Cloud2 - owner - transfer data - confirm".
     */
    public final void trackCloud2TransferDoubleConfirmation(String memberType, String type) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCloud2TransferDoubleConfirmationPoint$__antilazy, this, this, memberType, type);
        try {
            trackViewPageType("Cloud2 - " + memberType + " - transfer " + type + " - confirm", "Cloud2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Appends " - success" to the transfer screen name. For example, ("owner","data") gives
     * "Cloud2 - owner - transfer data - success".
     */
    public final void trackCloud2TransferSuccess(String memberType, String type) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCloud2TransferSuccessPoint$__antilazy, this, this, memberType, type);
        try {
            trackViewPageType("Cloud2 - " + memberType + " - transfer " + type + " - success", "Cloud2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The page type is "Payment success" even though this is a save-card failure, so the view is
     * grouped with the successful payment views.
     */
    public final void trackClickOnSaveCreditCardFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackClickOnSaveCreditCardFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Payment success - Save card Failure", "Payment success");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the credit-limit page under "Manage your extras", alongside the bill-limit views.
     */
    public final void trackCreditLimitPage() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackCreditLimitPagePoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - credit limit", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The SyreRex methods send screen names that start with "Flex2" under the page type "Flex2".
     * This one marks a successful allocation.
     */
    public final void trackSyreRexAllocationSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackSyreRexAllocationSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("Flex2 - allocation success", "Flex2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the confirm-allocation step under "Flex2". It comes before the allocation success
     * view.
     */
    public final void trackSyreRexConfirmAllocation() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackSyreRexConfirmAllocationPoint$__antilazy, this, this);
        try {
            trackViewPageType("Flex2 - confirm allocation", "Flex2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the "Flex2 - main page" base view. The max-out and pending-order screen names extend
     * it.
     */
    public final void trackSyreRexMainPage() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackSyreRexMainPagePoint$__antilazy, this, this);
        try {
            trackViewPageType("Flex2 - main page", "Flex2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Appends " - max out" to the main-page screen name under "Flex2".
     */
    public final void trackSyreRexMaxReached() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackSyreRexMaxReachedPoint$__antilazy, this, this);
        try {
            trackViewPageType("Flex2 - main page - max out", "Flex2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Appends " - pending order" to the main-page screen name under "Flex2".
     */
    public final void trackSyreRexPendingOrder() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackSyreRexPendingOrderPoint$__antilazy, this, this);
        try {
            trackViewPageType("Flex2 - main page - pending order", "Flex2");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the My Plan tab view under "Manage your extras", alongside the Addons and Others tabs.
     */
    public final void trackMyPlanTabSelected() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackMyPlanTabSelectedPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - My Plan", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the replace-card page under the page type "Payment success".
     */
    public final void trackOnReplaceCardPage() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackOnReplaceCardPagePoint$__antilazy, this, this);
        try {
            trackViewPageType("Payment success - Replace card page", "Payment success");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the replace-card success view under "Payment success".
     */
    public final void trackOnReplaceSavedCardSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackOnReplaceSavedCardSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("Payment success - Replace card success", "Payment success");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends "Payment success - Replace card failure", so the failure outcome also carries the
     * "Payment success" page type.
     */
    public final void trackOnReplaceSavedCardSuccessFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackOnReplaceSavedCardSuccessFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Payment success - Replace card failure", "Payment success");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the card-delete failure view under the page type "Settings".
     */
    public final void trackOnSettingsCardDeleteFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackOnSettingsCardDeleteFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings - Delete card Failure", "Settings");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the card-delete success view under "Settings".
     */
    public final void trackOnSettingsCardDeleteSuccess() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackOnSettingsCardDeleteSuccessPoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings - Delete card success", "Settings");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the saved-cards list view under "Settings". The delete success and failure methods
     * follow it in the same group.
     */
    public final void trackSettingsCardsPage() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackSettingsCardsPagePoint$__antilazy, this, this);
        try {
            trackViewPageType("Settings - My payments cards page", "Settings");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Sends the Others tab view under "Manage your extras".
     */
    public final void trackOthersTabSelected() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackOthersTabSelectedPoint$__antilazy, this, this);
        try {
            trackViewPageType("Manage your extras - Others", "Manage your extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The screen name begins with "Payment failure", but the page type is "Payment success", so
     * this view is grouped with the successful payment screens.
     */
    public final void trackPaymentSuccessBySavedCardFailure() {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackPaymentSuccessBySavedCardFailurePoint$__antilazy, this, this);
        try {
            trackViewPageType("Payment failure - By saved card", "Payment success");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * The two flags pick the two words of the suffix. For example, (true,false) gives "Manage your
     * Extras - VAS - Activate Failure", and (false,true) gives "... - Deactivate Success". The
     * page type has a capital E, so it is not equal to the "Manage your extras" string used
     * elsewhere.
     */
    public final void trackProductsVasActivate(boolean activate, boolean success) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackProductsVasActivatePoint$__antilazy, this, this, new Boolean(activate), new Boolean(success));
        try {
            trackViewPageType("Manage your Extras - VAS - " + (activate ? "Activate" : "Deactivate") + " " + (success ? "Success" : "Failure"),
                    "Manage your Extras");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Uses the screen name as the page type too. For example, "Help" becomes
     * trackViewPageType("Help","Help"), whose array holds "Help" in all five slots. Failures are
     * reported here after trackViewPageType has reported them.
     */
    public final void trackView(String screenName) {
        JoinPoint joinPointMakeJP = Factory.makeJP(trackViewPoint$__antilazy, this, this, screenName);
        try {
            trackViewPageType(screenName, screenName);
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Joins with a single space and no dash. For example, "Intro" gives "Tutorial Intro", and null
     * gives "Tutorial null".
     */
    public final void tutorial(String title) {
        JoinPoint joinPointMakeJP = Factory.makeJP(tutorialPoint$__antilazy, this, this, title);
        try {
            trackViewPageType("Tutorial " + title, "Tutorial");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }

    /**
     * Prefixes the title with "WebView - " under the page type "WebView". For example, "Help"
     * gives "WebView - Help".
     */
    public final void webView(String titleName) {
        JoinPoint joinPointMakeJP = Factory.makeJP(webViewPoint$__antilazy, this, this, titleName);
        try {
            trackViewPageType("WebView - " + titleName, "WebView");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPointMakeJP, th);
            throw th;
        }
    }
}
