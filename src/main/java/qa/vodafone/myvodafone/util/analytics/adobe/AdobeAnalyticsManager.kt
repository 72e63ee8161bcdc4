package qa.vodafone.myvodafone.util.analytics.adobe

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class AdobeAnalyticsManager {

    companion object {
        lateinit var `ajc$tjp_0`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_1`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_10`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_100`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_101`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_102`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_103`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_104`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_105`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_106`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_107`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_108`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_109`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_11`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_110`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_111`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_112`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_113`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_114`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_115`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_116`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_117`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_118`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_119`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_12`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_120`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_121`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_122`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_123`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_124`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_125`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_126`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_127`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_128`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_129`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_13`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_130`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_131`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_132`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_133`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_134`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_135`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_136`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_137`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_138`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_139`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_14`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_140`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_141`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_142`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_143`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_144`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_145`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_146`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_147`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_148`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_149`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_15`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_150`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_151`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_152`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_153`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_154`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_155`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_156`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_157`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_158`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_159`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_16`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_160`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_161`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_162`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_163`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_164`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_165`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_166`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_167`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_168`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_169`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_17`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_170`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_171`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_172`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_18`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_19`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_2`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_20`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_21`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_22`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_23`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_24`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_25`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_26`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_27`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_28`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_29`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_3`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_30`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_31`: JoinPoint.StaticPart

        // Builds the static join point of every woven method when the class loads.
        @JvmStatic
        fun `ajc$preClinit`() {
            val factory = Factory("AdobeAnalyticsManager.kt", AdobeAnalyticsManager::class.java)
            `ajc$tjp_0` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "updateStateData", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "offerId", "", "void"), 0)
            `ajc$tjp_1` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1009", "updateStateData\$default",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager:java.lang.String:int:java.lang.Object",
                    "arg0:arg1:arg2:arg3", "", "void"), 0)
            `ajc$tjp_10` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "retrieveBillFailure", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 262)
            `ajc$tjp_100` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "downloadBillSuccessBB", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 932)
            `ajc$tjp_101` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "downloadBillFailureBB", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 938)
            `ajc$tjp_102` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleFreeBenefits", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 944)
            `ajc$tjp_103` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleScreen", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "title", "", "void"), 0)
            `ajc$tjp_104` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStylePaidBenefits", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 952)
            `ajc$tjp_105` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStylePlanUpgrade", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 956)
            `ajc$tjp_106` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleFreeBenefitDetail",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_107` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStylePaidBenefitDetail",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_108` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleActivationConfirmation",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_109` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleActivationSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_11` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "quickPay", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "",
                    "void"), 278)
            `ajc$tjp_110` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleActivationFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_111` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleDeactivationConfirmation",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_112` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleDeactivationSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_113` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "lifeStyleDeactivationFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "benefitName",
                    "", "void"), 0)
            `ajc$tjp_114` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "callTarget", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetUICallback",
                    "pageName:callback", "", "void"), 992)
            `ajc$tjp_115` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "callDiscoverTarget", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetTileCallback",
                    "pageName:callback", "", "void"), 1017)
            `ajc$tjp_116` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmPopup", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 1043)
            `ajc$tjp_117` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmLogin", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 1047)
            `ajc$tjp_118` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmLoginNow", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 1051)
            `ajc$tjp_119` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmDontHaveAccount",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1055)
            `ajc$tjp_12` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "quickPayConfirmation", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 286)
            `ajc$tjp_120` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmLoginAction", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 1059)
            `ajc$tjp_121` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmLoginSuccess", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 1063)
            `ajc$tjp_122` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmLoginFailure", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 1067)
            `ajc$tjp_123` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmForgotPassword",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1071)
            `ajc$tjp_124` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmSignUp", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 1075)
            `ajc$tjp_125` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmSignUpSuccess", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 1079)
            `ajc$tjp_126` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackIdmSignUpFailure", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 1083)
            `ajc$tjp_127` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackAdobeTargetScreen",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "pageName", "",
                    "void"), 0)
            `ajc$tjp_128` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloudPage", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 1095)
            `ajc$tjp_129` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloudTransferSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1099)
            `ajc$tjp_13` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "hitActionQuickPaySuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 301)
            `ajc$tjp_130` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloudTransferFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1103)
            `ajc$tjp_131` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloudTransferCancelled",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1107)
            `ajc$tjp_132` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloudHistory", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 1111)
            `ajc$tjp_133` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackAdvancedCreditEnter",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1119)
            `ajc$tjp_134` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackAdvancedCreditLoanSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "boolean", "isFlex", "", "void"),
                    1123)
            `ajc$tjp_135` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackAdvancedCreditLoanFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "boolean", "isFlex", "", "void"),
                    1131)
            `ajc$tjp_136` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackAdvancedCreditActivate",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "boolean", "isFlex", "", "void"),
                    1139)
            `ajc$tjp_137` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackAdvancedCreditHistoryTab",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1147)
            `ajc$tjp_138` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSaveCreditCardPopup",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_139` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackClickOnSaveCreditCard",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_14` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "hitActionQuickPayFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 316)
            `ajc$tjp_140` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackClickOnSaveCreditCardSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_141` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackClickOnRejecSaveCreditCard",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_142` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackClickOnSaveCreditCardFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "pageName", "",
                    "void"), 0)
            `ajc$tjp_143` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackPaymentSuccesBySavedCard",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_144` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackPaymentSuccessBySavedCardFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_145` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackOnReplaceCardPage",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_146` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackOnReplaceSavedCardSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_147` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackOnReplaceSavedCardSuccessFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "journey", "",
                    "void"), 0)
            `ajc$tjp_148` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSettingsCardsPage",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1210)
            `ajc$tjp_149` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackOnSettingsCardDeleteSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1220)
            `ajc$tjp_15` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "turnOffWifi", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 330)
            `ajc$tjp_150` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackOnSettingsCardDeleteFailure",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1228)
            `ajc$tjp_151` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSyreRexMainPage",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1238)
            `ajc$tjp_152` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSyreRexMaxReached",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1248)
            `ajc$tjp_153` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSyreRexPendingOrder",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1252)
            `ajc$tjp_154` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSyreRexConfirmAllocation",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1256)
            `ajc$tjp_155` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSyreRexAllocationSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1260)
            `ajc$tjp_156` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackSyreRexHistoryPage",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1268)
            `ajc$tjp_157` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloud2", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "memberType", "", "void"), 0)
            `ajc$tjp_158` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloud2Transfer", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String", "memberType:type", "", "void"), 0)
            `ajc$tjp_159` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloud2TransferDoubleConfirmation",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String", "memberType:type", "", "void"), 0)
            `ajc$tjp_16` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "permissionsScreen", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 339)
            `ajc$tjp_160` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloud2TransferSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String", "memberType:type", "", "void"), 0)
            `ajc$tjp_161` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloud2History", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 1301)
            `ajc$tjp_162` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloud2Members", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 1305)
            `ajc$tjp_163` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCloud2MemberDetails",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 1309)
            `ajc$tjp_164` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackChatBotView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String:java.util.HashMap", "screenName:pageType:data", "", "void"), 0)
            `ajc$tjp_165` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackChatBotEvent", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String:java.util.HashMap", "eventname:pageType:eventdata", "", "void"), 0)
            `ajc$tjp_166` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackOnSuccessReceiptAction",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String:java.lang.String:java.lang.String",
                    "journey:paymentMethod:actionDesc:statusTag", "", "void"), 0)
            `ajc$tjp_167` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "handleAdobeJson", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "org.json.JSONObject:qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetUICallback:java.lang.String",
                    "json:callback:originPageName", "org.json.JSONException", "void"), 1348)
            `ajc$tjp_168` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "handleAdobeJson", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "org.json.JSONObject:qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetTileCallback:java.lang.String",
                    "json:callback:originPageName", "org.json.JSONException", "void"), 1438)
            `ajc$tjp_169` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "callActionTarget", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String", "campaignName:ctaText", "", "void"), 0)
            `ajc$tjp_17` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "permissionsTermsAndConditions",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 348)
            `ajc$tjp_170` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "shouldTrackView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "shouldTrack", "", "boolean"), 1483)
            `ajc$tjp_171` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1019", "access\$handleAdobeJson",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager:org.json.JSONObject:qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetUICallback:java.lang.String",
                    "\$this:json:callback:originPageName", "", "void"), 27)
            `ajc$tjp_172` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1019", "access\$handleAdobeJson",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager:org.json.JSONObject:qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetTileCallback:java.lang.String",
                    "\$this:json:callback:originPageName", "", "void"), 27)
            `ajc$tjp_18` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "permissionsPrivacyPolicy",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 357)
            `ajc$tjp_19` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "dashboard", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetUICallback", "callback", "",
                    "void"), 0)
            `ajc$tjp_2` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String", "pageName:pageType", "", "void"), 164)
            `ajc$tjp_20` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "discoverTile1", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetTileCallback", "callback", "",
                    "void"), 0)
            `ajc$tjp_21` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "discoverTile2", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetTileCallback", "callback", "",
                    "void"), 0)
            `ajc$tjp_22` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "eok", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "",
                    "void"), 384)
            `ajc$tjp_23` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "dashboardMsisdnList", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 388)
            `ajc$tjp_24` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "msisdnSwitch", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 392)
            `ajc$tjp_25` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "usage", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "",
                    "void"), 400)
            `ajc$tjp_26` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "retrieveBillScreen", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 409)
            `ajc$tjp_27` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "retrieveOtherBill", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 417)
            `ajc$tjp_28` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "payMyBillScreen", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 425)
            `ajc$tjp_29` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "payMyBillFailure", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 434)
            `ajc$tjp_3` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "pageName", "", "void"), 0)
            `ajc$tjp_30` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeScreen", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager\$TargetUICallback", "callback", "",
                    "void"), 0)
            `ajc$tjp_31` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeConfirmation", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 457)
            `ajc$tjp_32` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeSuccess", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 472)
            `ajc$tjp_33` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeFailure", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 486)
            `ajc$tjp_34` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeFromBalancePreConfirm",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 495)
            `ajc$tjp_35` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeFromBalanceSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 499)
            `ajc$tjp_36` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeFromBalanceFailed",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 505)
            `ajc$tjp_37` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "rechargeFromBalanceNSF",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 511)
            `ajc$tjp_38` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouList", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 521)
            `ajc$tjp_39` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouAccepted", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 530)
            `ajc$tjp_4` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String:java.util.HashMap", "pageName:pageType:stateDataFromScreen", "",
                    "void"), 178)
            `ajc$tjp_40` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouDeclined", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 538)
            `ajc$tjp_41` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouNoMoreOffers",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 546)
            `ajc$tjp_42` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouActivationError",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 554)
            `ajc$tjp_43` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouPostpayList",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 562)
            `ajc$tjp_44` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouPostpayAccepted",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 570)
            `ajc$tjp_45` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouPostpayDeclined",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 578)
            `ajc$tjp_46` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouPostpayNoMoreOffers",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 586)
            `ajc$tjp_47` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "offersForYouPostpayActivationError",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 594)
            `ajc$tjp_48` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "myInboxList", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 602)
            `ajc$tjp_49` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "myInboxDetails", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 610)
            `ajc$tjp_5` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String:java.lang.String:java.util.HashMap",
                    "pageName:pageType:pageLevels:stateDataFromScreen", "", "void"), 187)
            `ajc$tjp_50` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "manageYourExtrasList", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 618)
            `ajc$tjp_51` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "manageExtras", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:qa.vodafone.myvodafone.presentation.products.services.ManageExtrasAction",
                    "productName:manageExtrasAction", "", "void"), 0)
            `ajc$tjp_52` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1009", "manageExtras\$default",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager:java.lang.String:qa.vodafone.myvodafone.presentation.products.services.ManageExtrasAction:int:java.lang.Object",
                    "arg0:arg1:arg2:arg3:arg4", "", "void"), 0)
            `ajc$tjp_53` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "manageYourExtrasDeactivation",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "java.lang.String", "productName",
                    "", "void"), 0)
            `ajc$tjp_54` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackAddonsTabSelected",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 645)
            `ajc$tjp_55` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackMyPlanTabSelected",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 649)
            `ajc$tjp_56` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackOthersTabSelected",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 653)
            `ajc$tjp_57` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackBillLimitPage", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 657)
            `ajc$tjp_58` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackBillLimitPopUp", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 661)
            `ajc$tjp_59` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackCreditLimitPage", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 665)
            `ajc$tjp_6` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.util.HashMap",
                    "pageName:pageType:pageLevel2:pageLevel3:stateDataFromScreen", "", "void"), 197)
            `ajc$tjp_60` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackBillLimitActivationPopUp",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 669)
            `ajc$tjp_61` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackBillLimitActivationConfirmationPopUp",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 673)
            `ajc$tjp_62` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackBillLimitActivationConfirmationSuccessPopUp",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 677)
            `ajc$tjp_63` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "trackProductsVasActivate",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "boolean:boolean",
                    "activate:success", "", "void"), 681)
            `ajc$tjp_64` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixView\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 687)
            `ajc$tjp_65` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixAddClick\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 691)
            `ajc$tjp_66` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixAddSuccess\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 695)
            `ajc$tjp_67` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixAddFail\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 699)
            `ajc$tjp_68` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixEditClick\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 703)
            `ajc$tjp_69` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixEditSuccess\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 707)
            `ajc$tjp_7` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("12", "trackView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.util.HashMap",
                    "pageName:pageType:pageLevel2:pageLevel3:pageLevel4:stateDataFromScreen", "", "void"), 208)
            `ajc$tjp_70` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixEditFail\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 711)
            `ajc$tjp_71` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixDeleteClick\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 715)
            `ajc$tjp_72` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixDeleteSuccess\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 719)
            `ajc$tjp_73` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "selleNixDeleteFail\$app_env_prdRelease",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 723)
            `ajc$tjp_74` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "liveChat", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "",
                    "void"), 731)
            `ajc$tjp_75` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "tutorial", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "title", "", "void"), 0)
            `ajc$tjp_76` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "map", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "",
                    "void"), 750)
            `ajc$tjp_77` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "search", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "place", "", "void"), 0)
            `ajc$tjp_78` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "unicaPushOffer", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 766)
            `ajc$tjp_79` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "unicaPushOfferAccepted",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 774)
            `ajc$tjp_8` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "retrieveBillConfirmation",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 231)
            `ajc$tjp_80` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "unicaPushOfferRejected",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 782)
            `ajc$tjp_81` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "settingsList", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 790)
            `ajc$tjp_82` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "settingsChangeLanguage",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 798)
            `ajc$tjp_83` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "settingsTermsAndConditions",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 806)
            `ajc$tjp_84` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "settingsPrivacyPolicy", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 814)
            `ajc$tjp_85` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "settingsMyProfile", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 822)
            `ajc$tjp_86` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "webView", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "java.lang.String", "titleName", "", "void"), 0)
            `ajc$tjp_87` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "shakeAndWin", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 840)
            `ajc$tjp_88` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "shakeAndWinEntry", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 844)
            `ajc$tjp_89` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "troubleTickets", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "",
                    "", "", "void"), 852)
            `ajc$tjp_9` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "retrieveBillControllerSuccess",
                    "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "", "void"), 247)
            `ajc$tjp_90` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "otpBlockPage", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 860)
            `ajc$tjp_91` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "faq", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "",
                    "void"), 868)
            `ajc$tjp_92` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "aboutApp", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "", "",
                    "void"), 876)
            `ajc$tjp_93` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "logoutConfirm", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 884)
            `ajc$tjp_94` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "logoutCancel", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager", "", "",
                    "", "void"), 892)
            `ajc$tjp_95` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "avatarChangeScreen", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 900)
            `ajc$tjp_96` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "avatarChangeSuccess", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 908)
            `ajc$tjp_97` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "avatarChangeFailure", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 916)
            `ajc$tjp_98` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "downloadBillSuccessMB", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 920)
            `ajc$tjp_99` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "downloadBillFailureMB", "qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager",
                    "", "", "", "void"), 926)
        }
    }
}
