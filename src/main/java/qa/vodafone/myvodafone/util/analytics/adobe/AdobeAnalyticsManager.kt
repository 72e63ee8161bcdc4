/*
 * Sends Adobe Analytics page-state and action hits for the app's screens and journeys, and asks
 * Adobe Target for campaign content to show on a few pages. The screen and journey methods all end
 * in the six-argument trackView. It merges the shared trackStateData, a set of fixed page keys and
 * the caller's screen data into one map for Analytics.trackState, while journey start and finish
 * methods add Analytics.trackAction hits that carry the shared trackActionData. updateStateData
 * rebuilds trackStateData, trackActionData and the Target parameters in mboxParams from the
 * current session user, and it has to run before the first trackView, which reads the lateinit
 * userType. Target answers to callTarget and callDiscoverTarget come back through two listener
 * classes that parse the JSON in handleAdobeJson and hand the result to the page's
 * TargetUICallback or TargetTileCallback, while the ajc$ fields hold AspectJ static join point
 * descriptions built as the object initializes.
 */
package qa.vodafone.myvodafone.util.analytics.adobe

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import android.text.TextUtils
import com.adobe.mobile.Analytics
import com.adobe.mobile.Target
import app.core.strings.empty
import app.core.strings.TAG
import app.util.AppConfig as AppConfigHolder
import org.json.JSONException
import org.json.JSONObject
import qa.vodafone.myvodafone.data.models.TargetTileResponse
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import android.util.Log
import app.util.AppConfig
import qa.vodafone.myvodafone.BuildConfig
import app.domain.usecase.SessionUseCase
import com.adobe.mobile.Visitor
import com.adobe.mobile.VisitorID
import org.koin.java.KoinJavaComponent
import qa.vodafone.myvodafone.domain.entity.UserType

/**
 * A Kotlin object, so there is exactly one instance per process and every caller shares its maps
 * and its msisdn and userType values. The trackView calls made from Target answers, in the
 * track-only branch of handleAdobeJson, write to the same mboxParams that the screen methods write
 * to.
 */
object AdobeAnalyticsManager {

        /**
         * Each ajc$tjp_ field holds an AspectJ JoinPoint.StaticPart describing one method
         * execution of this object. All are lateinit and only ajc$preClinit assigns them, so
         * reading one before the init block has run throws UninitializedPropertyAccessException.
         * The numeric suffix is only a key; which method a field stands for is fixed by its
         * assignment below, for example ajc$tjp_3 describes trackView(pageName) and ajc$tjp_2
         * describes trackView(pageName, pageType).
         */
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
        lateinit var `ajc$tjp_32`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_33`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_34`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_35`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_36`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_37`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_38`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_39`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_4`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_40`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_41`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_42`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_43`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_44`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_45`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_46`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_47`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_48`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_49`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_5`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_50`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_51`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_52`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_53`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_54`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_55`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_56`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_57`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_58`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_59`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_6`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_60`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_61`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_62`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_63`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_64`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_65`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_66`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_67`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_68`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_69`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_7`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_70`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_71`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_72`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_73`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_74`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_75`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_76`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_77`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_78`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_79`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_8`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_80`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_81`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_82`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_83`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_84`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_85`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_86`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_87`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_88`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_89`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_9`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_90`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_91`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_92`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_93`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_94`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_95`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_96`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_97`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_98`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_99`: JoinPoint.StaticPart

        // Builds the static join point of every woven method when the class loads.
        @JvmStatic
        fun `ajc$preClinit`() {
            // The Factory is bound to this class and a file name, so every static part made from
            // it names AdobeAnalyticsManager as the declaring type of its join point.
            val factory = Factory("AdobeAnalyticsManager.kt", AdobeAnalyticsManager::class.java)
            // makeSJP pairs the join point kind, here and in every assignment below
            // "method-execution", with a signature from makeMethodSig. Its text arguments are, in
            // order, modifiers, method name, declaring type, colon-separated parameter types, the
            // matching colon-separated parameter names, declared exceptions and return type; a
            // method with no parameters passes empty strings for both lists, as quickPay does
            // further down.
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
            // Parameter types use JVM binary names, so the nested callback interface appears as
            // AdobeAnalyticsManager$TargetUICallback, and the backslash before the dollar sign
            // keeps Kotlin from reading it as a string template.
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
            // The two handleAdobeJson overloads share their name and parameter names and differ
            // only in the callback type inside the parameter list; both put org.json.JSONException
            // in the exceptions slot, matching their @Throws annotations.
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
            // These two describe the static access$handleAdobeJson methods through which the
            // nested listener classes reach the private handleAdobeJson overloads; the object
            // itself is passed as the first argument, named $this, ahead of the json, callback and
            // page name.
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
            // The selleNix functions are internal, and on the JVM an internal Kotlin member's name
            // carries its module name after a dollar sign, which is why these signatures read
            // selleNixView$app_env_prdRelease and so on instead of the plain names.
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

    /**
     * Kotlin runs an object's initializers in the order they are written, so this block fills
     * every join point field before mboxParams, trackActionData, the page-name constants and
     * sessionUseCase are set up.
     */
    init {
        `ajc$preClinit`()
    }

        /**
         * Parameters attached to every Target.loadRequest issued by callTarget and
         * callDiscoverTarget. updateStateData writes the logged-in user's attributes and the offer
         * id into it, and each trackView overwrites "app-page-name". Nothing in this object
         * removes entries, so a key stays until the next write of the same key replaces it.
         */
        private val mboxParams = object : HashMap<String, Any>() {}
        /**
         * Base context data merged first into every trackState map. updateStateData clears it and
         * refills it with the customer id, the optional switched id and the app section; trackView
         * only reads it.
         */
        private val trackStateData: MutableMap<String, Any> = HashMap()
        /**
         * Holds "Prepaid", "Postpaid" or "Unauthorized" and is assigned only by updateStateData.
         * trackView reads it for every page, so a trackView made before the first updateStateData
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var userType: String

    @JvmField
    val trackActionData: MutableMap<String, Any> =
            mutableMapOf(
                    Pair("vfapp.id", BuildConfig.VERSION_NAME),
                    Pair("vfapp.platform", "android"),
                    Pair("vfapp.lob", when (AppConfig.getCustomerType()) {
                        // Maps the configured customer type to the lob text; the same choice
                        // builds the ProductArea value below, so a postpaid configuration starts
                        // with "postpaid" and "BigOffers_AccOverview_PostpayApp".
                        Utilities.Companion.CUSTOMERTYPE.PREPAID -> "prepaid"
                        Utilities.Companion.CUSTOMERTYPE.POSTPAID -> "postpaid"
                    }),
                    Pair("vfapptransaction.ProductArea",
                            "BigOffers_AccOverview_${when (AppConfig.getCustomerType()) {
                                Utilities.Companion.CUSTOMERTYPE.PREPAID -> "PrepayApp"
                                Utilities.Companion.CUSTOMERTYPE.POSTPAID -> "PostpayApp"
                            }}"
                    ),
                    Pair("vfapptransaction.Type", "BigOffers"),
                    Pair("vfapptransaction.TransactionStartEvent", "1")
            )

    /**
     * These texts go to Analytics verbatim as page names or page types, so editing one changes how
     * reports group that page. Some serve both roles, for example SHAKE_AND_WIN is both the name
     * and the type sent by shakeAndWin.
     */
    private val TERMS_AND_CONDITIONS = "Terms & Conditions"
    private val SETTINGS_TERMS_AND_CONDITIONS = "Settings - Terms & Conditions"
    private val IDM_LOGINPage = "IDM Login Page"
    private val SHAKE_AND_WIN = "Shake & Win"
    private val SHAKE_AND_WIN_ENTRY = "Shake & Win Entry"

    /**
     * IDM_LOGIN ("IDM Login page") and IDM_LOGINPage ("IDM Login Page") differ only in the case of
     * one letter. trackIdmLogin uses the first as both name and type, the other IDM methods use
     * the second as their type, and Analytics keeps them as separate values.
     */
    private val IDM_DONT_HAVE_AN_ACCOUNT = "IDM I don't have an account"
    private val IDM_FORGOT_PASSWORD = "IDM forgot password"
    private val IDM_LOGIN = "IDM Login page"
    private val IDM_LOGIN_FAILURE = "IDM Login failure"
    private val IDM_LOGIN_NOW = "IDM Login now"
    private val IDM_LOGIN_SUCCESS = "IDM Login success"

    private val ADVANCED_CREDIT_ENTER = "Advanced credit \u2013 Advance credit page"
    private val ADVANCED_CREDIT_ENTER_HISTORY_TAB = "Advanced credit \u2013 Advance credit page \u2013 History page"


    /**
     * Used both as a page type and inside page names by the save-card methods: journey "Top Up"
     * gives "Top Up - Payment success - Save card yes". The saved-card and replace-card methods
     * spell the same text as a literal.
     */
    val PAYMENT_SUCCESS = "Payment success"

    private val CLOUD_TRANSFER_SUCCESS = "Cloud Transfer Success"
    private val CLOUD_TRANSFER_FAILURE = "Cloud Transfer Failure"
    private val CLOUD_TRANSFER_CANCELLED = "Cloud Transfer Cancelled"
    /**
     * Page type shared by all five Cloud transfer screens: page, history, success, failure and
     * cancelled.
     */
    val CLOUD_TRANSFER = "Cloud Transfer"
    val CLOUD_PAGE = "Cloud page"
    val CLOUD_HISTORY = "Cloud Transfer History"

    /**
     * Cloud2 page names; every Cloud2 method reports CLOUD2 as its page type.
     */
    private val CLOUD2_MEMBERS = "Cloud2 - members"
    private val CLOUD2_MEMBERS_DETAILS = "Cloud2 - members - details"
    val CLOUD2_HISTORY = "Cloud2 - history"
    val CLOUD2 = "Cloud2"


    /**
     * Page type for the addon, bill limit, know-more and credit limit screens. The bill limit
     * activation popups pass the lowercase literal "Manage your extras" as their type instead,
     * which Analytics records as a different value from this one.
     */
    val EXTRAS_PAGE = "Manage your Extras"
    private val EXTRA_ADOONS_PAGE = "Manage your Extras - Addons"
    private val EXTRA_BILL_LIMIT_PAGE = "Manage your Extras - bill limit"
    private val EXTRA_ACTIVATION_REQUEST_PAGE = "Manage your extras - bill limit - activation request"
    private val EXTRA_BILL_LIMIT_KNOW_MORE_PAGE = "Manage your Extras - bill limit - know more"
    private val EXTRA_BILL_LIMIT_CONFIRMATION_ACTIVATION_PAGE = "Manage your extras - bill limit - activation request - confirmation"
    private val EXTRA_BILL_LIMIT_SUCCESS_ACTIVATION_PAGE = "Manage your extras - bill limit - activation request - confirmation - success"
    private val EXTRA_CREDIT_LIMIT_PAGE = "Manage your extras - credit limit"


    /**
     * Flex2 page names for the trackSyreRex methods, which all report "Flex2" as their page type.
     */
    private val FLEX_ALLOCATION_MAIN_PAGE = "Flex2 - main page"
    private val FLEX_ALLOCATION_MAXIMUN_ALLOCATION = "Flex2 - main page - max out"
    private val FLEX_ALLOCATION_PENDING_ORDER = "Flex2 - main page - pending order"
    private val FLEX_ALLOCATION_CONFIRM_ALLOCATION = "Flex2 - confirm allocation"
    private val FLEX_ALLOCATION_ALLOCATION_SUCCESS = "Flex2 - allocation success"
    private val FLEX_ALLOCATION_HISTORY = "Flex2 - history"


    // Global Objects ---------------------------------------------------------------------------------------
    @JvmField
    val sessionUseCase: SessionUseCase = KoinJavaComponent.get(SessionUseCase::class.java)

    // Variables---------------------------
    @JvmField
    var switchedMsisdn: String? = null
    /**
     * Set by updateStateData to the user's msisdn on login and to an empty string on the
     * logged-out path. switchedMsisdn above is only read, in updateStateData, which copies it into
     * trackStateData while it is non-null.
     */
    @JvmField
    var msisdn: String? = null

    /**
     * Requests the nudge and popup mboxes for a page from Adobe Target. The page name becomes an
     * mbox key stem, and each of the two keys is requested only if the remote mbox config enables
     * it. Any answer comes back to GetTargetErrorListener, which parses it and calls the page's
     * TargetUICallback, passing pageName on as the origin page.
     */
    private fun callTarget(pageName: String, callback: TargetUICallback) {
        TAG
        // Every character outside ASCII letters and digits becomes "_", and the lowercasing below
        // uses Locale.ENGLISH so the key does not change with the device language. "RechargeV2"
        // yields "mbox_rechargev2_nudge" and "mbox_rechargev2_popup", and "Flex2 - main page"
        // would yield "mbox_flex2___main_page_nudge", because the space, dash and space each
        // become an underscore.
        val source = pageName.replace("[^a-zA-Z0-9]".toRegex(), "_")
        val arrMboxes =
            arrayOf("mbox_${source.lowercase(Locale.ENGLISH)}_nudge", "mbox_${source.lowercase(Locale.ENGLISH)}_popup")
        for (mbox in arrMboxes) {
            // The config value must be exactly the string "true"; a missing key gives null and
            // that mbox is skipped. The page names "tile1" and "tile2" bypass the config check and
            // are always requested.
            if (AppConfigHolder.getMboxConfig()[mbox] as String? == "true" || pageName == "tile1" || pageName == "tile2") {
                String.empty()
                // The arguments are the mbox name, an empty default content, no profile or order
                // parameters, the shared mboxParams and a new listener that remembers this page
                // and callback. The listener ignores null or empty content.
                Target.loadRequest(mbox, "", null, null, mboxParams, GetTargetErrorListener(pageName, callback))
            }
        }
    }

    /**
     * Discover-tile variant of callTarget: one mbox per page, answered through
     * DiscoveryErrorListener to a TargetTileCallback.
     */
    private fun callDiscoverTarget(pageName: String, callback: TargetTileCallback) {
        TAG
        val source = pageName.replace("[^a-zA-Z0-9]".toRegex(), "_")
        // "tile1" becomes "mbox_tile1_discover" and "tile2" becomes "mbox_tile2_discover"; the
        // same replace and lowercase rules as callTarget apply.
        val arrMboxes = arrayOf("mbox_${source.lowercase(Locale.ENGLISH)}_discover")
        for (mbox in arrMboxes) {
            // Unlike callTarget there is no tile bypass here, so a discover mbox is requested only
            // when the config holds "true" for its exact key.
            if (AppConfigHolder.getMboxConfig()[mbox] as String? == "true") {
                String.empty()
                Target.loadRequest(mbox, "", null, null, mboxParams, DiscoveryErrorListener(pageName, callback))
            }
        }
    }

    /**
     * Reads Target's trackview_flag text. Empty or null gives false; otherwise Boolean.valueOf
     * decides, and it is true only for "true" in any letter case, so "TRUE" gives true while "1"
     * or "yes" give false.
     */
    private fun shouldTrackView(shouldTrack : String) : Boolean{
        return if (TextUtils.isEmpty(shouldTrack)) false else java.lang.Boolean.valueOf(shouldTrack)
    }

    /**
     * Turns a Target answer for a page's nudge or popup mbox into one UI call. component_type
     * picks the branch: nudge and native_popup build one AdobeTargetData from the first message,
     * vov builds one VoiceVodafoneItem per message, track-only just tracks a page, and any other
     * type does nothing. A missing key throws JSONException, which the calling listener catches,
     * so one absent field drops the whole answer.
     */
    @Throws(JSONException::class)
    private fun handleAdobeJson(json: JSONObject, callback: TargetUICallback, originPageName: String) {
        // Both component_details and campaign_name are required; getJSONObject and getString throw
        // when the key is absent.
        val componentDetail = json.getJSONObject("component_details")
        val campaignName = json.getString("campaign_name")
        if (componentDetail != null) {
            // The messages array is read before the type is known, so even a track-only answer
            // must carry "messages" or it is dropped.
            val layoutType = componentDetail.getJSONArray("messages")
            val messageType = componentDetail.getString("component_type")
            if (messageType != null) {
                when (messageType) {
                    "nudge" -> {
                        // Only the first message is used; an empty messages array shows nothing
                        // and sends nothing.
                        if (layoutType != null && layoutType.length() > 0) {
                            val msgObj = layoutType.getJSONObject(0)
                            val ctas = msgObj.getJSONArray("ctas")
                            // ctas[0] feeds the positive button and ctas[1] the negative one. Each
                            // button field falls back to an empty string or false when the array
                            // is too short, so with a single cta the negative button gets empty
                            // text and trackNegButtAction false. delay and trackview_flag come
                            // from component_details, not from the message, and both keys must be
                            // present.
                            val adobeTargetData = AdobeTargetData(
                                message = msgObj.getString("message_text"),
                                title = msgObj.getString("title_text"),
                                posButText = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_text") else String.empty(),
                                posButColor = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_backgroundcolor") else String.empty(),
                                posButActionUrl = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_url") else String.empty(),
                                trackPosButtAction = if (ctas.length() > 0 && ctas.getJSONObject(0)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                negButText = if (ctas.length() > 1) ctas.getJSONObject(1)
                                    .getString("cta_text") else String.empty(),
                                negButColor = if (ctas.length() > 1) ctas.getJSONObject(1)
                                    .getString("cta_backgroundcolor") else String.empty(),
                                trackNegButtAction = if (ctas.length() > 1 && ctas.getJSONObject(1)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                delay = componentDetail.getString("delay"),
                                shouldTrackView = shouldTrackView(componentDetail.getString("trackview_flag")),
                                campaignName = campaignName,
                                originPageName = originPageName
                            )

                            // A nudge is shown through showSurveyPopup.
                            callback.showSurveyPopup(adobeTargetData)
                        };
                    }

                    "native_popup" -> {
                        // Same parsing as the nudge, except that both button colours are left
                        // empty and cta_backgroundcolor is never read, so a popup answer does not
                        // need that key.
                        if (layoutType != null && layoutType.length() > 0) {
                            val msgObj = layoutType.getJSONObject(0)
                            val ctas = msgObj.getJSONArray("ctas")
                            val adobeTargetData = AdobeTargetData(
                                message = msgObj.getString("message_text"),
                                title = msgObj.getString("title_text"),
                                posButText = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_text") else String.empty(),
                                posButColor = String.empty(),
                                posButActionUrl = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_url") else String.empty(),
                                trackPosButtAction = if (ctas.length() > 0 && ctas.getJSONObject(0)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                negButText = if (ctas.length() > 1) ctas.getJSONObject(1)
                                    .getString("cta_text") else String.empty(),
                                negButColor = String.empty(),
                                trackNegButtAction = if (ctas.length() > 1 && ctas.getJSONObject(1)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                delay = componentDetail.getString("delay"),
                                shouldTrackView = shouldTrackView(componentDetail.getString("trackview_flag")),
                                campaignName = campaignName,
                                originPageName = originPageName
                            )

                            // A native popup goes to showAlertDialog on the callback.
                            callback.showAlertDialog(adobeTargetData)
                        };
                    }

                    "track-only" -> {
                        // Reports the campaign as its own page: origin "Homepage" and campaign
                        // "Summer" give a page name and type of "Homepage-Summer". The
                        // trackview_flag key must be present, and unless it reads true nothing is
                        // sent.
                        if (shouldTrackView(
                                componentDetail.getString("trackview_flag"),
                            )
                        ) trackAdobeTargetScreen("$originPageName-$campaignName")
                    }

                    "vov" -> {
                        // Every message becomes one item, kept in array order; "position" is
                        // stored on the item but nothing here sorts by it.
                        if (layoutType != null && layoutType.length() > 0) {
                            val voiceVodafoneList: MutableList<VoiceVodafoneItem> = ArrayList()
                            for (i in 0 until layoutType.length()) {
                                val msgVOVObj = layoutType.getJSONObject(i)
                                val ctas = msgVOVObj.getJSONArray("ctas")
                                // title and description come from title_text and message_text,
                                // position must be an integer, and the cta fields follow the same
                                // first-positive, second-negative rule as the nudge. delay is not
                                // read for these items.
                                val voiceVodafoneItem = VoiceVodafoneItem(
                                    title = msgVOVObj.getString("title_text"),
                                    description = msgVOVObj.getString("message_text"),
                                    position = msgVOVObj.getInt("position"),
                                    posButText = if (ctas.length() > 0) ctas.getJSONObject(0)
                                        .getString("cta_text") else String.empty(),
                                    posButColor = if (ctas.length() > 0) ctas.getJSONObject(0)
                                        .getString("cta_backgroundcolor") else String.empty(),
                                    posButActionUrl = if (ctas.length() > 0) ctas.getJSONObject(0)
                                        .getString("cta_url") else String.empty(),
                                    trackPosButtAction = if (ctas.length() > 0 && ctas.getJSONObject(
                                            0
                                        ).getBoolean("cta_trackflag")
                                    ) true
                                    else false,
                                    negButText = if (ctas.length() > 1) ctas.getJSONObject(1)
                                        .getString("cta_text") else String.empty(),
                                    negButColor = if (ctas.length() > 1) ctas.getJSONObject(1)
                                        .getString("cta_backgroundcolor") else String.empty(),
                                    trackNegButtAction = if (ctas.length() > 1 && ctas.getJSONObject(
                                            1
                                        ).getBoolean("cta_trackflag")
                                    ) true
                                    else false,
                                    shouldTrackView = shouldTrackView(componentDetail.getString("trackview_flag")),
                                    campaignName = campaignName,
                                    originPageName = originPageName
                                )
                                voiceVodafoneList.add(voiceVodafoneItem)
                            }

                            // The whole list is delivered in one call after every message has
                            // parsed, so a failure in any single message drops the entire list.
                            callback.addAdobeVoiceOfVodafone(voiceVodafoneList)
                        };
                    }
                }
            }
        }
    }

    /**
     * Tile counterpart of the handler above, fed by DiscoveryErrorListener. Only component_type
     * "discover-tile1" with a non-empty image-link produces a TargetTileResponse; any other type
     * is ignored, and that includes answers from the tile2 mbox unless they too declare
     * discover-tile1.
     */
    @Throws(JSONException::class)
    private fun handleAdobeJson(json: JSONObject, callback: TargetTileCallback, originPageName: String) {
        val componentDetail = json.getJSONObject("component_details")
        // campaign_name is required and reaches the tile as campaingName.
        val componentName = json.getString("campaign_name") ?: ""
        if (componentDetail != null) {
            val messageType = componentDetail.getString("component_type")
            when (messageType) {
                "discover-tile1" -> {
                    val hasImage = componentDetail.getString("image-link")
                    // image-link must exist, since getString throws otherwise, and must be
                    // non-empty for the tile to update.
                    if (!hasImage.isNullOrEmpty()) {
                        componentDetail.toString()
                        // title_text, message_text and the boolean cta_trackflag are also
                        // required; any of them missing drops the tile update.
                        callback.onDiscoverTile1Update(
                            TargetTileResponse(
                                imgUrl = componentDetail.getString("image-link"),
                                imgLink = componentDetail.getString("cta_url").run {
                                    // The link prefers cta_url and falls back to cta_deeplink only
                                    // when cta_url is empty. cta_url must still be present, and
                                    // cta_deeplink is read only in that fallback, so an answer
                                    // with a non-empty cta_url need not carry it.
                                    if (isNullOrEmpty()) componentDetail.getString(
                                        "cta_deeplink"
                                    ) else componentDetail.getString(
                                        "cta_url"
                                    )
                                },
                                imgTitle = componentDetail.getString("title_text"),
                                imgDesc = componentDetail.getString("message_text"),
                                cta_track = componentDetail.getBoolean("cta_trackflag"),
                                campaingName = componentName
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks Target for the first discover tile. The answer arrives later through
     * callback.onDiscoverTile1Update, or never if the config does not enable mbox_tile1_discover
     * or the answer is invalid.
     */
    fun discoverTile1(callback: TargetTileCallback){
        callDiscoverTarget("tile1",callback)
    }

    /**
     * Requests mbox_tile2_discover with the same callback type, whose only method is
     * onDiscoverTile1Update; handleAdobeJson reacts only to the discover-tile1 type.
     */
    fun discoverTile2(callback: TargetTileCallback){
        callDiscoverTarget("tile2",callback)
    }
    /**
     * Shortest form: the page name doubles as every page level and no screen data is added, so
     * trackView("FAQs", "Info") sends PageLevel2, 3 and 4 as "MVA10:ANDROID:FAQs".
     */
    private fun trackView(pageName: String, pageType: String) {
        trackView(pageName, pageType, pageName, hashMapOf())
    }

    /**
     * The page name doubles as every level, and the caller's map is merged last in the full
     * trackView, so it can override any key.
     */
    private fun trackView(pageName: String, pageType: String, stateDataFromScreen: HashMap<String,Any>) {
        trackView(pageName, pageType, pageName, stateDataFromScreen)
    }

    /**
     * A single level is given; it fills levels 2, 3 and 4.
     */
    private fun trackView(pageName: String, pageType: String, pageLevels: String, stateDataFromScreen: HashMap<String,Any>) {
        trackView(pageName, pageType, pageLevels, pageLevels, stateDataFromScreen)
    }

    /**
     * Level 3 is repeated as level 4.
     */
    private fun trackView(pageName: String, pageType: String, pageLevel2: String, pageLevel3: String, stateDataFromScreen: HashMap<String,Any>) {
        trackView(pageName, pageType, pageLevel2, pageLevel3, pageLevel3, stateDataFromScreen)
    }

    /**
     * Builds and sends the trackState map. Keys are laid down in a fixed order so later ones win:
     * shared trackStateData, then the location keys, then the vfappcontent page keys and the
     * subscription type, and finally stateDataFromScreen, which can override anything before it.
     */
    private fun trackView(pageName: String, pageType: String, pageLevel2: String, pageLevel3: String, pageLevel4: String, stateDataFromScreen: HashMap<String,Any>) {
        // Construct the data object with the variables to be sent alongside the track state call

        val location = mutableMapOf<String, Any>().apply {
            // keeping the whole screen flow in the value
            put("pageName", pageName)
            // g.pageLevels gets only pageLevel2; levels 3 and 4 go out only in the vfappcontent
            // keys below.
            put("g.pageName", pageName)
            put("g.pageType", pageType)
            put("g.pageLevels", pageLevel2)
            // "pageType" is always the literal "AppStart", while the real page type goes into
            // g.pageType and vfappcontent.PageType.
            put("pageType", "AppStart")
        }
        val fullState: MutableMap<String, Any> = HashMap()
        fullState.putAll(trackStateData)
        fullState.putAll(location)
        fullState["vfappcontent.PageViewEvent"] = "1"
        fullState["vfappcontent.PageType"] = pageType
        // The level keys get the prefix "MVA10:ANDROID:" and the page name gets "MVA102:ANDROID:",
        // so "About app" goes out as "MVA10:ANDROID:About app" for each level and
        // "MVA102:ANDROID:About app" as PageName.
        fullState["vfappcontent.PageLevel2"] = "MVA10:ANDROID:$pageLevel2"
        fullState["vfappcontent.PageLevel3"] = "MVA10:ANDROID:$pageLevel3"
        fullState["vfappcontent.PageLevel4"] = "MVA10:ANDROID:$pageLevel4"
        fullState["vfappcontent.PageName"] = "MVA102:ANDROID:$pageName"
        // Side effect on Target: every page view stores its name in mboxParams, and Target
        // requests issued after this point carry it.
        mboxParams.put("app-page-name", pageName)
        // Reads the lateinit userType; updateStateData must have run at least once before this
        // line.
        fullState["vfappuser.VisitorSubscriptionType"] = userType
        fullState.putAll(stateDataFromScreen)
        // The page name is also the state name passed to Analytics, and the map passed is a new
        // HashMap built for this call.
        Analytics.trackState(pageName, fullState)
    }

    /**
     *Target Part End
     */

    fun faq() = trackView("FAQs", "Info")
    /**
     * These one-line screen methods send a page name and page type with no extra data; "About app"
     * shares the type "Info" with faq.
     */
    fun aboutApp() = trackView("About app", "Info")
    /**
     * The avatar screens share type "Avatar" and differ only by page name.
     */
    fun avatarChangeScreen() = trackView("Avatar change - avatar screen", "Avatar")
    fun avatarChangeSuccess() = trackView("Avatar change - success", "Avatar")
    fun avatarChangeFailure() = trackView("Avatar change - failure of change", "Avatar")

    /**
     * Logout outcomes are reported under type "Logout" with no actions.
     */
    fun logoutConfirm() = trackView("Logout - Success", "Logout")
    fun logoutCancel() = trackView("Logout - Cancel", "Logout")

    /**
     * Closes the quick pay journey. The state hit carries the four journey keys below, and two
     * action hits follow with trackActionData; the screen keys go only into the state hit, not
     * into the actions.
     */
    fun hitActionQuickPaySuccess() {
        val stateDataFromScreen = hashMapOf<String,Any>().apply {
            // Set the custom parameters for this specific call

            put("vfapptask.JourneyType","transaction")
            put("vfapptask.JourneyName","Pay bill")
            put("vfapppayments.Type","Pay bill")
            put("vfapptask.JourneyFinishEvent","1")

        }
        trackView("Quick Bill Pay - Payment Success", "Billing", stateDataFromScreen)

        // Both actions use the same shared trackActionData, so their context is whatever the last
        // updateStateData wrote.
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The failure path puts only JourneyFinishEvent in the state hit but sends the same two
     * actions as success, so the action names alone do not tell success from failure; the page
     * name does.
     */
    fun hitActionQuickPayFailure() {
        val stateDataFromScreen = hashMapOf<String,Any>().apply {
            // Set the custom parameters for this specific call

            put("vfapptask.JourneyFinishEvent","1")
        }
        trackView("Quick Bill Pay - Payment Failure", "Billing", stateDataFromScreen)

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }





    /**
     * liveChat and map send the same text as name and type.
     */
    fun liveChat() = trackView("Chat", "Chat")



    fun map() = trackView("Map", "Map")

    /**
     * Reports "Everything is OK Screen" under type "EOK".
     */
    fun eok() = trackView("Everything is OK Screen", "EOK")


    /**
     * The offers-for-you outcomes share type "Offers for you" and send no journey keys or actions.
     */
    fun offersForYouAccepted() {
        trackView("Your Happy Offer - Activation Success", "Offers for you")
    }

    fun offersForYouDeclined() {
        trackView("Your Happy Offer - Declined", "Offers for you")
    }

    fun offersForYouActivationError() {
        trackView("Your Happy Offer - Activation Error", "Offers for you")
    }



    /**
     * Only tracks the page; a changed switchedMsisdn reaches the hits only after the next
     * updateStateData copies it.
     */
    fun msisdnSwitch() {
        trackView("Dashboard - MSISDN switch", "Dashboard")
    }


    /**
     * The inbox list and details share type "My inbox".
     */
    fun myInboxList() {
        trackView("My inbox", "My inbox")
    }

    fun myInboxDetails() {
        trackView("My inbox - Details", "My inbox")
    }

    /**
     * The extras list goes under type "Manage your Extras".
     */
    fun manageYourExtrasList() {
        trackView("Manage your Extras - List", "Manage your Extras")
    }

    /**
     * Adds product keys to the state hit. prodActivationView is the number 1 rather than the text
     * "1" used by the journey keys, and prodActivationName is the product name exactly as given.
     */
    fun manageYourExtrasDeactivation(productName: String) {
        val stateDataFromScreen = hashMapOf<String,Any>().apply {
            // Set the custom parameters for this specific call

            put("vfapptask.prodActivationView", 1)
            put("vfapptask.prodActivationName", productName)

        }
        trackView("Manage your Extras - Deactivation", "Manage your Extras", stateDataFromScreen)
    }

    /**
     * callTarget is issued before the Homepage page is tracked, so when the nudge and popup
     * requests are built mboxParams still holds the page name from the previous trackView;
     * trackView sets "Homepage" only afterwards.
     */
    fun dashboard(callback: TargetUICallback) {
        callTarget("Homepage", callback)
        trackView("Homepage", "Home")
        // A "vfapptask.login" action is sent on every dashboard call, not once per session.
        Analytics.trackAction("vfapptask.login", trackActionData)
    }

    /**
     * Reports the linked-numbers list under type "Dashboard".
     */
    fun dashboardMsisdnList() = trackView("Dashboard - List of linked numbers", "Dashboard")

    /**
     * - - - - - MY BILL BOX- - - - - -
     */

        fun downloadBillSuccessMB() {
        // The MB and BB variants send the same page names under types "My Bill" and "Bill box",
        // and each is followed by the two journey-finish actions whatever the outcome.
        trackView("Download bill - success", "My Bill")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun downloadBillFailureMB() {
        trackView("Download bill - failure", "My Bill")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * - - - - - BILL BOX  - - - - -
     */

    fun downloadBillSuccessBB() {
        trackView("Download bill - success", "Bill box")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun downloadBillFailureBB() {
        trackView("Download bill - failure", "Bill box")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The caller's title is sent unchanged as the page name, so it must already be the full name
     * to report.
     */
    fun lifeStyleScreen(title: String) {
        trackView(title, "My Lifestyle")
    }

    fun lifeStylePlanUpgrade() {
        trackView("My Lifestyle - Plan upgrade", "My Lifestyle")
    }

    fun lifeStylePaidBenefits() =
            trackView("My Lifestyle - List of paid benefits", "My Lifestyle")

    /**
     * The benefit name is appended after a colon: "Gym" gives "My Lifestyle - Paid benefit detail:
     * Gym"; the free-benefit form works the same way.
     */
    fun lifeStylePaidBenefitDetail(benefitName: String) =
            trackView("My Lifestyle - Paid benefit detail: $benefitName", "My Lifestyle")

    fun lifeStyleFreeBenefits() =
            trackView("My Lifestyle - List of free benefits", "My Lifestyle")

    fun lifeStyleFreeBenefitDetail(benefitName: String) =
            trackView("My Lifestyle - Free benefit detail: $benefitName", "My Lifestyle")

    /**
     * Here the benefit name sits in the middle: "Gym" gives "My Lifestyle - Gym: deactivation
     * success". The activation, failure and confirmation variants follow the same pattern.
     */
    fun lifeStyleDeactivationSuccess(benefitName: String) {
        trackView("My Lifestyle - $benefitName: deactivation success", "My Lifestyle")
    }

    fun lifeStyleDeactivationFailure(benefitName: String) {
        trackView("My Lifestyle - $benefitName: deactivation failure", "My Lifestyle")
    }

    fun lifeStyleActivationSuccess(benefitName: String) {
        trackView("My Lifestyle - $benefitName: activation success", "My Lifestyle")
    }

    fun lifeStyleActivationFailure(benefitName: String) {
        trackView("My Lifestyle - $benefitName: activation failure", "My Lifestyle")
    }

    fun lifeStyleDeactivationConfirmation(benefitName: String) =
            trackView("My Lifestyle - $benefitName: deactivation confirmation", "My Lifestyle")

    fun lifeStyleActivationConfirmation(benefitName: String) =
            trackView("My Lifestyle - $benefitName: activation confirmation", "My Lifestyle")

    /**
     *Target Part Start
     */

    fun showAlertDialog(data: AdobeTargetData?) {

    }

    /**
     * Reports a campaign button tap to Target through the fixed mbox "mbox_trackevent". Its
     * parameter map is built fresh with only campaignName and ctaText, so none of the user or page
     * keys in mboxParams go with it, and the empty callback ignores the answer.
     */
    fun callActionTarget(campaignName: String, ctaText: String) {
        String.empty()
        Target.loadRequest("mbox_trackevent", "", null, null,
                object : HashMap<String, Any>() {
                    // The anonymous HashMap subclass fills itself in its own init block while it
                    // is constructed.
                    init {
                        put("campaignName", campaignName)
                        put("ctaText", ctaText)
                    }
                },
                Target.TargetCallback<String> { })
    }


    /**
     * The happy-offer list and the no-more-offers screen also report under "Offers for you".
     */
    fun offersForYouList() {
        trackView("Your Happy Offer", "Offers for you")
    }

    fun offersForYouNoMoreOffers() {
        trackView("Your Happy Offer - No More Offers", "Offers for you")
    }

    /**
     * The postpaid offer screens use "Postpaid NBA" page names under the type "Postpaid_NBA",
     * spelled with an underscore.
     */
    fun offersForYouPostpayAccepted() {
        trackView("Postpaid NBA - Activation Success", "Postpaid_NBA")
    }

    fun offersForYouPostpayActivationError() {
        trackView("Postpaid NBA - Activation Error", "Postpaid_NBA")
    }

    fun offersForYouPostpayDeclined() {
        trackView("Postpaid NBA - Declined", "Postpaid_NBA")
    }

    fun offersForYouPostpayList() {
        trackView("Postpaid NBA", "Postpaid_NBA")
    }

    fun offersForYouPostpayNoMoreOffers() {
        trackView("Postpaid NBA - No More Offers", "Postpaid_NBA")
    }

    /**
     * The same text is sent as page name and type.
     */
    fun otpBlockPage() {
        trackView("OTP block page", "OTP block page")
    }

    /**
     * The permissions screens send their policy pages under the types "Privacy Policy" and "Terms
     * & Conditions", the same types that the matching settings screens use.
     */
    fun  permissionsScreen(){
        trackView("Permissions","Permissions")
    }

    fun permissionsPrivacyPolicy() {
        trackView("Permissions - Privacy Policy", "Privacy Policy")
    }


    fun permissionsTermsAndConditions() {
        trackView("Permissions - Terms & Conditions","Terms & Conditions")
    }

    /**
     * The Sellenix card screens all report under type "Sellenix"; being internal, they are
     * callable only from the same module.
     */
    internal fun selleNixAddClick() {
        trackView("Sellenix - Add new card - on click button", "Sellenix")
    }

    internal fun selleNixAddFail() {
        trackView("Sellenix - Add new card - Failure", "Sellenix")
    }

    internal fun selleNixAddSuccess() {
        trackView("Sellenix - Add new card - Success", "Sellenix")
    }

    internal fun selleNixDeleteClick() {
        trackView("Sellenix - Delete new card - on click button", "Sellenix")
    }

    internal fun selleNixDeleteFail() {
        trackView("Sellenix - Delete new card - Failure", "Sellenix")
    }

    internal fun selleNixDeleteSuccess() {
        trackView("Sellenix - Delete new card - Success", "Sellenix")
    }

    internal fun selleNixEditClick() {
        trackView("Sellenix - Edit new card - on click button", "Sellenix")
    }

    internal fun selleNixEditFail() {
        trackView("Sellenix - Edit new card - Failure", "Sellenix")
    }

    internal fun selleNixEditSuccess() {
        trackView("Sellenix - Edit new card - Success", "Sellenix")
    }

    internal fun selleNixView() {
        trackView("Sellenix", "Sellenix")
    }

    /**
     * Plain page view for the quick pay entry screen, with no journey keys.
     */
    fun quickPay() {
        trackView("Quick Bill Pay", "Billing")
    }

    /**
     * Opens the quick pay journey: the state hit gets JourneyStartEvent and the journey naming
     * keys, then a JourneyStartEvent action follows with trackActionData.
     */
    fun quickPayConfirmation() {
        val actionData = HashMap<String, Any>()
        actionData["vfappcontent.JourneyStartEvent"] = "1"
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Quick Pay Bill"
        actionData["vfapppayments.Type"] = "Quick Pay Bill"
        trackView("Quick Bill Pay - Payment confirmation", "Billing", actionData)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    /**
     * Top Up journey start, with the same shape as quickPayConfirmation but "Top Up" as the
     * journey name and payment type.
     */
    fun rechargeConfirmation() {
        val actionData = HashMap<String, Any>()
        actionData["vfappcontent.JourneyStartEvent"] = "1"
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Top Up"
        actionData["vfapppayments.Type"] = "Top Up"
        trackView("RechargeV2 - Payment confirmation", "Recharge", actionData)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    /**
     * Finishes the top-up journey with a JourneyFinishEvent state key and the two finish actions.
     */
    fun rechargeFailure() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Payment Failure", "Recharge", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The balance-charge failure, NSF and success outcomes mark the journey finished in the state
     * hit only; unlike rechargeFailure they send no actions.
     */
    fun rechargeFromBalanceFailed() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Charge to balance - Failed", "Recharge", actionData)
    }

    fun rechargeFromBalanceNSF() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Charge to balance - NSF", "Recharge", actionData)
    }

    /**
     * Page view only, with no journey keys.
     */
    fun rechargeFromBalancePreConfirm() {
        trackView("RechargeV2 - Charge to balance - Pre-confirm", "Recharge")
    }

    fun rechargeFromBalanceSuccess() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Charge to balance - Success", "Recharge", actionData)
    }

    /**
     * As in dashboard, Target is called for "RechargeV2" before the page view updates mboxParams.
     */
    fun rechargeScreen(callback: TargetUICallback) {
        callTarget("RechargeV2", callback)
        trackView("RechargeV2", "Recharge")
    }

    /**
     * Success sets both TransactionComplete and JourneyFinishEvent in the state hit and also sends
     * both as actions.
     */
    fun rechargeSuccess() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptransaction.TransactionComplete"] = "1"
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Payment Success", "Recharge", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * Retrieve Bill journey start; the state key is vfapptask.JourneyStartEvent, while the action
     * sent is named vfappcontent.JourneyStartEvent.
     */
    fun retrieveBillConfirmation() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Retrieve Bill"
        actionData["vfapppayments.Type"] = "Retrieve Bill"
        actionData["vfapptask.JourneyStartEvent"] = "1"
        trackView("Retrieve other bill - Payment Confirmation", "Billing", actionData)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    /**
     * Success and failure send identical journey keys and the same two actions; only the page name
     * differs.
     */
    fun retrieveBillControllerSuccess() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Retrieve Bill"
        actionData["vfapppayments.Type"] = "Retrieve Bill"
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Retrieve other bill - Payment Success", "Billing", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun retrieveBillFailure() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Retrieve Bill"
        actionData["vfapppayments.Type"] = "Retrieve Bill"
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Retrieve other bill - Payment Failure", "Billing", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The bill info and entry screens are plain page views under "Billing".
     */
    fun retrieveBillScreen() {
        trackView("Retrieve other bill - Bill Info", "Billing")
    }

    fun retrieveOtherBill() {
        trackView("Retrieve other bill", "Billing")
    }

    /**
     * The settings screens use "Settings" or a topic-specific page type, with no journey keys.
     */
    fun settingsList() {
        trackView("Settings", "Settings")
    }

    fun settingsPrivacyPolicy(){
        trackView("Settings - Privacy policy", "Privacy Policy")
    }

    fun settingsChangeLanguage(){
        trackView("Settings - Change language", "Settings")
    }

    fun settingsMyProfile(){
        trackView("Settings Screen - My Profile", "My Profile")
    }

    /**
     * The place is appended after a dash: "stores" gives "Search - stores" under type "Search".
     */
    fun search(place: String) {
        trackView("Search - $place", "Search")
    }

    /**
     * Page view only; the matching failure below ends the journey with the two finish actions.
     */
    fun payMyBillScreen(){
        trackView("Pay my bill - Bill Info","Billing")
    }
    /**
     * Only JourneyFinishEvent is added to the state hit before the two finish actions.
     */
    fun payMyBillFailure(){
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Pay my bill - Payment Failure","Billing",actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * Page type "Terms & Conditions" is the same text used by permissionsTermsAndConditions.
     */
    fun settingsTermsAndConditions() {
        trackView(SETTINGS_TERMS_AND_CONDITIONS, TERMS_AND_CONDITIONS)
    }

    /**
     * The main page uses SHAKE_AND_WIN as both name and type, and the entry page reuses it as its
     * type.
     */
    fun shakeAndWin() {
        trackView(SHAKE_AND_WIN, SHAKE_AND_WIN)
    }

    fun shakeAndWinEntry() {
        trackView(SHAKE_AND_WIN_ENTRY, SHAKE_AND_WIN)
    }

    /**
     * The Addons tab reports under EXTRAS_PAGE, as do the bill limit and credit limit pages.
     */
    fun trackAddonsTabSelected() {
        trackView(EXTRA_ADOONS_PAGE, EXTRAS_PAGE)

    }

    /**
     * Used for Target track-only answers; the given name becomes the page name, the page type and
     * every level.
     */
    fun trackAdobeTargetScreen(pageName: String) {
        trackView(pageName, pageName)
    }

    /**
     * Enter and history pages report under type "Advanced credit".
     */
    fun trackAdvancedCreditEnter() {
        trackView(ADVANCED_CREDIT_ENTER, "Advanced credit")
    }

    /**
     * The flag picks the product word: true gives "Advanced credit – Advance flex page –
     * Activate", false gives "Advanced credit – Advance credit page – Activate".
     */
    fun trackAdvancedCreditActivate(isFlex: Boolean) {
        trackView("Advanced credit \u2013 ${if (isFlex) "Advance flex" else "Advance credit"} page \u2013 Activate", "Advanced credit")
    }

    fun trackAdvancedCreditHistoryTab() {
        trackView(ADVANCED_CREDIT_ENTER_HISTORY_TAB, "Advanced credit")
    }

    /**
     * The bill limit activation popups report under the lowercase type "Manage your extras".
     */
    fun trackBillLimitActivationConfirmationPopUp() {
        trackView(EXTRA_BILL_LIMIT_CONFIRMATION_ACTIVATION_PAGE, "Manage your extras")
    }

    fun trackBillLimitActivationConfirmationSuccessPopUp() {
        trackView(EXTRA_BILL_LIMIT_SUCCESS_ACTIVATION_PAGE, "Manage your extras")
    }

    fun trackBillLimitActivationPopUp() {
        trackView(EXTRA_ACTIVATION_REQUEST_PAGE, "Manage your extras")
    }

    /**
     * The bill limit page and its know-more popup report under EXTRAS_PAGE.
     */
    fun trackBillLimitPage() {
        trackView(EXTRA_BILL_LIMIT_PAGE, EXTRAS_PAGE)
    }

    fun trackBillLimitPopUp() {
        trackView(EXTRA_BILL_LIMIT_KNOW_MORE_PAGE, EXTRAS_PAGE)
    }

    /**
     * An empty event name sends nothing; otherwise eventdata is merged last in trackView and can
     * override any standard key.
     */
    fun trackChatBotEvent(eventname: String, pageType: String, eventdata: HashMap<String, Any>) {
        if (eventname.isEmpty()) return
        trackView(eventname, pageType, eventdata)
    }

    /**
     * The guard checks pageType, not screenName, so an empty screenName is still sent as the page
     * name.
     */
    fun trackChatBotView(screenName: String, pageType: String, data: HashMap<String, Any>) {
        if (pageType.isEmpty()) return
        trackView(screenName, pageType, data)
    }

    /**
     * Journey "Top Up" gives "Top Up - Payment success - Save card cancel" under type
     * PAYMENT_SUCCESS, followed by the two finish actions.
     */
    fun trackClickOnRejecSaveCreditCard(journey: String) {
        trackView(journey + " - " + PAYMENT_SUCCESS + " - Save card cancel", PAYMENT_SUCCESS)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * Tapping yes starts a journey with a single JourneyStartEvent action, whereas the cancel,
     * failure and success methods finish one with two actions.
     */
    fun trackClickOnSaveCreditCard(journey: String) {
        trackView(journey + " - " + PAYMENT_SUCCESS + " - Save card yes", PAYMENT_SUCCESS)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    /**
     * The argument takes the place of the journey name exactly as in the sibling methods.
     */
    fun trackClickOnSaveCreditCardFailure(pageName: String) {
        trackView(pageName + " - " + PAYMENT_SUCCESS + " - Save card Failure", PAYMENT_SUCCESS)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * Journey "Top Up" gives "Top Up - Payment success - Save card success".
     */
    fun trackClickOnSaveCreditCardSuccess(journey: String) {
        trackView(journey + " - " + PAYMENT_SUCCESS + " - Save card success", PAYMENT_SUCCESS)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * Member type "A" gives the page "Cloud2 - A - transfer" under type CLOUD2, followed by a
     * JourneyStartEvent action.
     */
    fun trackCloud2(memberType: String) {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyType"] = "transfer"
        data["vfapptask.JourneyName"] = "Cloud2"
        data["vfapppayments.Type"] = "Cloud2"
        data["vfapptask.JourneyStartEvent"] = "1"
        trackView("Cloud2 - $memberType - transfer", CLOUD2)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun trackCloud2History() {
        trackView(CLOUD2_HISTORY, CLOUD2)
    }

    fun trackCloud2MemberDetails() {
        trackView(CLOUD2_MEMBERS_DETAILS, CLOUD2)
    }

    fun trackCloud2Members() {
        trackView(CLOUD2_MEMBERS, CLOUD2)
    }

    /**
     * The transfer type follows the word transfer: member "A" and type "B" give "Cloud2 - A -
     * transfer B".
     */
    fun trackCloud2Transfer(memberType: String, type: String) {
        trackView("Cloud2 - $memberType - transfer $type", CLOUD2)
    }

    /**
     * The same name as trackCloud2Transfer with " - confirm" appended.
     */
    fun trackCloud2TransferDoubleConfirmation(memberType: String, type: String) {
        trackView("Cloud2 - $memberType - transfer $type - confirm", CLOUD2)
    }

    /**
     * The same name with " - success" appended, followed by the two finish actions.
     */
    fun trackCloud2TransferSuccess(memberType: String, type: String) {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Cloud2 - $memberType - transfer $type - success", CLOUD2)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The Cloud transfer screens are plain page views under CLOUD_TRANSFER with no actions.
     */
    fun trackCloudHistory() {
        trackView(CLOUD_HISTORY, CLOUD_TRANSFER)
    }

    fun trackCloudPage() {
        trackView(CLOUD_PAGE, CLOUD_TRANSFER)
    }

    fun trackCloudTransferCancelled() {
        trackView(CLOUD_TRANSFER_CANCELLED, CLOUD_TRANSFER)
    }

    fun trackCloudTransferFailure() {
        trackView(CLOUD_TRANSFER_FAILURE, CLOUD_TRANSFER)
    }

    fun trackCloudTransferSuccess() {
        trackView(CLOUD_TRANSFER_SUCCESS, CLOUD_TRANSFER)
    }

    /**
     * Credit limit page under EXTRAS_PAGE.
     */
    fun trackCreditLimitPage() {
        trackView(EXTRA_CREDIT_LIMIT_PAGE, EXTRAS_PAGE)
    }

    /**
     * Flex2 allocation success: a JourneyFinishEvent state key plus the two finish actions.
     */
    fun trackSyreRexAllocationSuccess() {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyFinishEvent"] = "1"
        trackView(FLEX_ALLOCATION_ALLOCATION_SUCCESS, "Flex2", data)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The confirm, history, max-out and pending-order pages are plain page views under "Flex2".
     */
    fun trackSyreRexConfirmAllocation() {
        trackView(FLEX_ALLOCATION_CONFIRM_ALLOCATION, "Flex2")
    }

    fun trackSyreRexHistoryPage() {
        trackView(FLEX_ALLOCATION_HISTORY, "Flex2")
    }

    /**
     * Opening the Flex2 main page starts a journey whose name and payment type are both
     * "Settings", followed by a JourneyStartEvent action.
     */
    fun trackSyreRexMainPage() {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyType"] = "transaction"
        data["vfapptask.JourneyName"] = "Settings"
        data["vfapppayments.Type"] = "Settings"
        data["vfapptask.JourneyStartEvent"] = "1"
        trackView(FLEX_ALLOCATION_MAIN_PAGE, "Flex2", data)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun trackSyreRexMaxReached() {
        trackView(FLEX_ALLOCATION_MAXIMUN_ALLOCATION, "Flex2")
    }

    fun trackSyreRexPendingOrder() {
        trackView(FLEX_ALLOCATION_PENDING_ORDER, "Flex2")
    }

    //region============================== idm module
    fun trackIdmDontHaveAccount() {
        // The IDM screens report under IDM_LOGINPage, with trackIdmLogin as the one exception.
        trackView(IDM_DONT_HAVE_AN_ACCOUNT, IDM_LOGINPage)
    }

    fun trackIdmForgotPassword() {
        trackView(IDM_FORGOT_PASSWORD, IDM_LOGINPage)
    }

    /**
     * IDM_LOGIN is sent as both name and type, so this page's type differs in letter case from the
     * other IDM pages.
     */
    fun trackIdmLogin() {
        trackView(IDM_LOGIN, IDM_LOGIN)
    }

    /**
     * The login action page name is a literal rather than a constant.
     */
    fun trackIdmLoginAction() {
        trackView("IDM Login action", IDM_LOGINPage)
    }

    fun trackIdmLoginFailure() {
        trackView(IDM_LOGIN_FAILURE, IDM_LOGINPage)
    }

    fun trackIdmLoginNow() {
        trackView(IDM_LOGIN_NOW, IDM_LOGINPage)
    }

    fun trackIdmLoginSuccess() {
        trackView(IDM_LOGIN_SUCCESS, IDM_LOGINPage)
    }

    //endregion ====================================================================================

    fun updateStateData(offerId : String) {
        // Reads the current user once; everything below is derived from this snapshot, and a null
        // user takes the logged-out path.
        val user = sessionUseCase.getUserInfo().value

        // Reported as the visitor type; stays "Unauthorized" unless the user is logged in
        var visitorType = "Unauthorized"

        // POSTPAID, FIXED and PREPAID count as logged in; any other type or a null user gives
        // "Logged Out".
        val loginState: String = when (user?.userType) {
            UserType.POSTPAID, UserType.FIXED, UserType.PREPAID -> {
                // FIXED maps to "Postpaid" along with POSTPAID; only PREPAID gives "Prepaid".
                userType = if (user.userType == UserType.PREPAID) "Prepaid" else "Postpaid"
                visitorType = userType
                msisdn = user.msisdn
                // Target profile keys come from the user: toString of the encrypted msisdn, user
                // type and primary flag, and empty text for a missing nationality or sub-segment.
                mboxParams["app-customer-id"] = user.encryptedMsisdn.toString()
                mboxParams["app-user-type"] = user.userType.toString()
                mboxParams["app-is-primary"] = user.primary.toString()
                mboxParams["app-nationality"] = user.nationality ?: ""
                mboxParams["app-sub-segment"] = user.subSegment ?: ""
                mboxParams["app-plan-type"] = user.segmentType.name
                // The offer id is stored as given, so every later Target request from callTarget
                // or callDiscoverTarget carries the last offer id passed here.
                mboxParams["app-unica-offer-code"] = offerId
                // Registers the encrypted msisdn as an authenticated visitor id under two separate
                // id types.
                Visitor.syncIdentifier(
                    "vodafoneqaofflinedata", user.encryptedMsisdn, VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED
                )
                Visitor.syncIdentifier(
                    "vodafoneqacvmdata", user.encryptedMsisdn, VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED
                )
                "Logged In"
            } else -> {
                // Logged-out path: userType and the visitor type become "Unauthorized", the
                // visitor id is synced as logged out with an empty type and value, and msisdn
                // becomes empty; mboxParams keeps what it had.
                userType = "Unauthorized"
                Visitor.syncIdentifier(
                    String.empty(), String.empty(), VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT
                )
                msisdn = String.empty()
                "Logged Out"
            }
        }

        // trackStateData is rebuilt from scratch on every call.
        if (trackStateData.isNotEmpty())
            trackStateData.clear()

        // For a null user or a null encrypted msisdn, the safe call followed by toString yields
        // the text "null", and that text is what gets reported.
        trackStateData["vfappuser.CustomerLID"] = user?.encryptedMsisdn.toString()

        // The switched id is added only while switchedMsisdn is non-null; it is not cleared here,
        // so it carries into later calls until something sets it to null.
        switchedMsisdn?.let {
            trackStateData["vfappuser.CustomerSwitchedID"] = it
        }


        trackStateData["vfappcontent.AppSection"] = "MVA10:ANDROID"
        // Clearing drops the entries set where trackActionData is declared, including the app
        // version and platform; from here on the map holds only the keys written below.
        trackActionData.clear()
        // The six user keys are added only when logged in; the status, type, tool and market keys
        // below are written in both states.
        if (loginState == "Logged In") {
            trackActionData["vfappuser.app-customer-id"] = user?.encryptedMsisdn.toString()
            trackActionData["vfappuser.app-user-type"] = user?.userType.toString()
            trackActionData["vfappuser.app-is-primary"] = user?.primary.toString()
            trackActionData["vfappuser.app-nationality"] = user?.nationality ?: ""
            trackActionData["vfappuser.app-sub-segment"] = user?.subSegment ?: ""
            trackActionData["vfappuser.app-plan-type"] = user?.segmentType?.name ?: ""
        }

        //Value of Logged in if the user is in login state, and Logged out if the user is logged out
        trackActionData["vfappuser.VisitorLoginStatus"] = loginState

        // A logged-out call gives VisitorLoginStatus "Logged Out" with VisitorType and
        // VisitorSubscriptionType both "Unauthorized"; a FIXED user gives "Logged In", "Postpaid"
        // and "Postpaid".
        trackActionData["vfappuser.VisitorType"]= visitorType
        //Prepaid, Postpaid or Unauthorized
        trackActionData["vfappuser.VisitorSubscriptionType"]= userType

        // The tool name and the market are fixed values, written on every call.
        trackActionData["vfapptool.ToolName"] = "No Tool"


        //App supported market
        trackActionData["vfappcontent.LocalMarket"] = "QA"
    }

    /**
     * Reports "Manage your Extras", the same text as EXTRAS_PAGE, as both name and type.
     */
    fun usage() {
        trackView("Manage your Extras", "Manage your Extras")

    }

    /**
     * The same text is sent as page name and type.
     */
    fun turnOffWifi() {
        trackView("Turn of Wi-Fi", "Turn of Wi-Fi")
    }

    /**
     * The My Plan and Others tabs report under "Manage your Extras".
     */
    fun trackMyPlanTabSelected() {
        trackView("Manage your Extras - My Plan", "Manage your Extras")
    }

    fun trackOthersTabSelected() {
        trackView("Manage your Extras - Others", "Manage your Extras")
    }

    /**
     * The push offer screens share type "Unica Push Offer".
     */
    fun unicaPushOffer() {
        trackView("Unica Push Offer", "Unica Push Offer")
    }

    fun unicaPushOfferAccepted() {
        trackView("Unica Push Offer Accepted", "Unica Push Offer")
    }

    fun unicaPushOfferRejected() {
        trackView("Unica Push Offer Rejected", "Unica Push Offer")
    }

    /**
     * The title follows a dash: "Help" gives "WebView - Help" under type "WebView".
     */
    fun webView(titleName: String) {
        trackView("WebView - $titleName", "WebView")
    }

    /**
     * The same text is sent as page name and type.
     */
    fun troubleTickets() {
        trackView("Trouble tickets", "Trouble tickets")
    }

    /**
     * Uses the literal "IDM Login Page", the same text as IDM_LOGINPage.
     */
    fun trackIdmPopup() {
        trackView("IDM Login popup", "IDM Login Page")
    }

    fun trackIdmSignUp() {
        trackView("IDM Sign up page", "IDM Sign up page")
    }

    /**
     * Both sign-up outcome names begin with a space, and that space is sent as part of the page
     * name.
     */
    fun trackIdmSignUpFailure() {
        trackView(" IDM Sign up failure", "IDM Sign up page")
    }

    fun trackIdmSignUpSuccess() {
        trackView(" IDM Sign up success", "IDM Sign up page")
    }


    /**
     * Journey "Top Up" gives "Top Up - Payment success - Save card popup"; no actions are sent.
     */
    fun trackSaveCreditCardPopup(journey : String) {
        trackView("$journey - Payment success - Save card popup", "Payment success")
    }

    /**
     * The page type is "Payment success" for this method and also for the saved-card failure
     * variant below.
     */
    fun trackPaymentSuccesBySavedCard(journey : String) {
        trackView("$journey - Payment success - By Saved card", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackPaymentSuccessBySavedCardFailure(journey : String) {
        trackView("$journey - Payment failure - By saved card", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The replace-card page starts a journey with one action, and the replace success and failure
     * methods finish it with two.
     */
    fun trackOnReplaceCardPage(journey : String) {
        trackView("$journey - Payment success - Replace card page", "Payment success")

        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun trackOnReplaceSavedCardSuccess(journey : String) {
        trackView("$journey - Payment success - Replace card success", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackOnReplaceSavedCardSuccessFailure(journey : String) {
        trackView("$journey - Payment success - Replace card failure", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * The cards page starts a Settings journey, with the journey keys set in the state hit and a
     * JourneyStartEvent action.
     */
    fun trackSettingsCardsPage() {
        trackView("Settings - My payments cards page", "Settings", hashMapOf<String, Any>().apply {
            set("vfapptask.JourneyType", "transaction")
            set("vfapptask.JourneyName", "Settings")
            set("vfapppayments.Type", "Settings")
            set("vfapptask.JourneyStartEvent", "1")
        })
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)

    }

    /**
     * Delete success and failure both finish the journey with the same state key and actions; only
     * the page name differs.
     */
    fun trackOnSettingsCardDeleteSuccess() {
        trackView("Settings - Delete card success", "Settings", hashMapOf<String, Any>().apply {
            set("vfapptask.JourneyFinishEvent", "1")
        })
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackOnSettingsCardDeleteFailure() {
        trackView("Settings - Delete card Failure", "Settings", hashMapOf<String, Any>().apply {
            set("vfapptask.JourneyFinishEvent", "1")
        })
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * Journey "Top Up", status "Payment success", method "Card" and action "Share" give the page
     * "Top Up - Payment success - Card - Share" under type "Payment success", followed by the two
     * finish actions.
     */
    fun trackOnSuccessReceiptAction(journey : String,paymentMethod : String, actionDesc : String, statusTag : String) {
        trackView("$journey - $statusTag - $paymentMethod - $actionDesc", statusTag)
        val journeyName = "$journey - $statusTag - $paymentMethod - $actionDesc"

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)

    }

    /**
     * The title follows a dash under type "Tutorial".
     */
    fun tutorial(title: String) {
        trackView("Tutorial - $title", "Tutorial")
    }

    /**
     * Public one-argument form: name, type and every level are the same text, and no extra data is
     * added.
     */
    fun trackView(pageName: String) {
        trackView(pageName, pageName, pageName, HashMap<String, Any>())
    }

    // Adobe Target's answer for a page's nudge, popup or voice-of-Vodafone mbox, handed to the page's callback;
    // an answer that is no valid Target JSON is logged and dropped.
    private class GetTargetErrorListener(private val pageName: String, private val callback: TargetUICallback) :
        Target.TargetCallback<String> {
        /**
         * Target calls back with the mbox content as text. Null or empty content is ignored, and
         * malformed JSON or a missing key ends in the catch without reaching the callback.
         */
        override fun call(content: String?) {
            try {
                if (!content.isNullOrEmpty()) handleAdobeJson(JSONObject(content), callback, pageName)
            } catch (e: JSONException) {
                Log.w(TAG, "Adobe Target answer for $pageName dropped", e)
            }
        }
    }

    // The same for a discover tile's mbox.
    private class DiscoveryErrorListener(private val pageName: String, private val callback: TargetTileCallback) :
        Target.TargetCallback<String> {
        /**
         * Same flow as GetTargetErrorListener, but the tile overload of handleAdobeJson is used.
         */
        override fun call(content: String?) {
            try {
                if (!content.isNullOrEmpty()) handleAdobeJson(JSONObject(content), callback, pageName)
            } catch (e: JSONException) {
                Log.w(TAG, "Adobe Target answer for $pageName dropped", e)
            }
        }
    }

    /**
     * Implemented by pages that ask for Target content through dashboard or rechargeScreen.
     * handleAdobeJson calls showSurveyPopup for nudges, showAlertDialog for native popups and
     * addAdobeVoiceOfVodafone for vov lists, with at most one call per answer.
     */
    interface TargetUICallback {
        fun addAdobeVoiceOfVodafone(items: List<VoiceVodafoneItem>)

        fun showAlertDialog(data: AdobeTargetData)

        fun showSurveyPopup(data: AdobeTargetData)
    }

    /**
     * Implemented by pages that show discover tiles; its only method is called once for each valid
     * discover-tile1 answer, whichever tile mbox the answer came from.
     */
    interface TargetTileCallback {
        fun onDiscoverTile1Update(targetTileResponse: TargetTileResponse)
    }
}
