package app.domain.usecase

import android.app.Application
import app.chatbot.domain.Pageable
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.util.AppConfig
import app.util.MenuVersionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.MenuHomepageLocation
import qa.vodafone.myvodafone.domain.entity.ApplicationLanguage
import qa.vodafone.myvodafone.domain.entity.EokSectionState.SECTION_NORMAL
import qa.vodafone.myvodafone.domain.entity.EokSectionState.SECTION_WARNING
import qa.vodafone.myvodafone.domain.entity.EokSubSections.BALANCE
import qa.vodafone.myvodafone.domain.entity.EokSubSections.CALLS
import qa.vodafone.myvodafone.domain.entity.EokSubSections.FLEX
import qa.vodafone.myvodafone.domain.entity.EokSubSections.OUTSTANDING_BALANCE
import qa.vodafone.myvodafone.domain.entity.EokSubSections.OUT_OF_BUNDLE
import qa.vodafone.myvodafone.domain.entity.SegmentType
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType
import java.io.File

/** The session's "everything OK" states from the dashboard and the bill, and the menu the app version allows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionUseCaseTest {

    private val sessionRepository = SessionRepositoryImpl.getInstance()
    private val session = SessionUseCase(sessionRepository)

    private fun user(type: UserType, viewBill: Boolean = false) = User(
        msisdn = "97455000001", planName = "plan", originalPlanName = "Plan", userType = type, viewBill = viewBill,
        segmentType = SegmentType.CONSUMER, primary = true, eligibleMenuItems = null, oneTimeToken = null,
        encryptedMsisdn = null, encryptedShortMsisdn = null, planPrice = null, planImageUrl = null
    )

    private fun buckets(vararg amounts: Double, unlimited: Boolean = false) = DashboardResponse.Buckets(
        amounts.map {
            DashboardResponse.Bucket(null, it, null, null, null, null, null, null,
                if (unlimited) "usage.comment.unlimited" else null, null, null, null, null)
        }, "#E60000"
    )

    private fun credit(amount: Double) =
        DashboardResponse.CreditBalance("unit.qar", amount, true, 0L, null, null, null, null, null, null)

    private fun dashboard(flex: DashboardResponse.Buckets? = null, calls: DashboardResponse.Buckets? = null, credit: DashboardResponse.CreditBalance? = null) =
        DashboardResponse(null, calls, null, null, flex, null, null, null, null, null, credit)

    private fun states() = session.getEokStates().map { Triple(it.subSection, it.state, it.amount) }

    @Test
    fun aPrepaidLineWarnsOnLowFlexAndLowBalanceButNotOnUnlimitedFlex() {
        session.setUserInfo(user(UserType.PREPAID))
        session.storeBillingInfo(BillInfoResponse())

        session.storeDashboardInfo(dashboard(flex = buckets(5.0, 10.0), credit = credit(3.0)))
        assertEquals(listOf(Triple(FLEX, SECTION_WARNING, 15.0), Triple(BALANCE, SECTION_WARNING, 3.0)), states())

        session.storeDashboardInfo(dashboard(flex = buckets(1.0, unlimited = true), credit = credit(50.0)))
        assertEquals(listOf(Triple(FLEX, SECTION_NORMAL, null), Triple(BALANCE, SECTION_NORMAL, null)), states())
    }

    @Test
    fun aPostpaidLineWarnsOnABillDueSoonOnUnbilledUsageAndOnFewMinutes() {
        val dueBy = System.currentTimeMillis() + 24 * 3600 * 1000L
        session.setUserInfo(user(UserType.POSTPAID, viewBill = true))
        session.storeBillingInfo(BillInfoResponse(totalAmountToPay = 100.0, minimumAmount = 50.0, dueBy = dueBy, unbilledAmount = 20.0))
        session.storeDashboardInfo(dashboard(calls = buckets(30.0, 5.0)))

        val eok = session.getEokStates()

        assertEquals(
            listOf(Triple(OUTSTANDING_BALANCE, SECTION_WARNING, 50.0), Triple(OUT_OF_BUNDLE, SECTION_WARNING, 20.0), Triple(CALLS, SECTION_WARNING, 5.0)),
            eok.map { Triple(it.subSection, it.state, it.amount) }
        )
        assertEquals(dueBy, eok[0].date)
    }

    @Test
    fun theMenuKeepsTheItemsThisVersionAndThisUserMaySee() {
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "resources").mkdirs()
        fun item(id: Int, title: String, min: String?, max: String? = null, visibility: String = "POSTPAID_CONSUMER", sub: String = "") =
            """{"id":$id,"title":"$title","iconName":"ic","moduleName":"MOD_USAGE","minAppVersion":${min?.let { "\"$it\"" }},
               "maxAppVersion":${max?.let { "\"$it\"" }},"visibility":["$visibility"],"availability":["$visibility"],
               "moduleParams":{},"subItems":[$sub]}"""
        val discover = listOf(
            item(1, "discover.main", "10.0.0", sub = listOf(
                item(11, "item.current", "10.4.7"),
                item(12, "item.retired", "10.0.0", max = "10.3.9"),
                item(13, "item.future", "10.5.0"),
                item(14, "item.prepaid", "10.0.0", visibility = "PREPAID_CONSUMER")
            ).joinToString(",")),
            item(2, "discover.next", "11.0.0", sub = item(21, "item.next", "10.0.0"))
        )
        val quickAccess = item(3, "quick", "10.1.0", sub = item(31, "item.quick", "10.4.0"))
        File(app.filesDir, "resources/menu.json").writeText(
            """{"menu":[],"discover":[${discover.joinToString(",")}],"quickAccess":[$quickAccess]}""")
        AppConfig(app, ApplicationLanguage.EN, object : Pageable {}, LocalPreferencesRepositoryImpl.getInstance(app))
            .processMenuResources()

        val menu = session.setupMenuFromFile(user(UserType.POSTPAID))

        assertEquals(
            listOf(Triple("discover.main", MenuHomepageLocation.DISCOVERMENU, listOf("item.current")),
                Triple("quick", MenuHomepageLocation.QUICKACCESSMENU, listOf("item.quick"))),
            menu.map { section -> Triple(section.title, section.menuLocation, section.menus!!.map { it.title }) }
        )
        assertTrue(MenuVersionHelper.outdatedFeatureIds.contains(12))
    }
}
