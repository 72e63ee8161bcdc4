package app.products.services

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.ProductsRepositoryImpl
import app.network3.AppNetworkClient
import app.presentation.creditlimit.CreditLimitFragment
import app.products.vas.VasFragment
import app.util.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.VasStatus
import qa.vodafone.myvodafone.presentation.common.HorizontalTabSelectorComponent
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendServer

/**
 * Products and services' Add-ons and Others tabs, opened from the launcher by a tap on the dashboard's My plan card:
 * an add-on activated and deactivated, the refusals the server gives, and the VAS switch.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsTabsTest {

    @After
    fun tearDown() {
        TestDevice.logOut()
        HomeSession.reset()
    }

    private fun open(msisdn: String, otp: String, beforeOpening: () -> Unit = {}): HomeActivity {
        TestDevice.setUp()
        TestDevice.withoutStrings()
        TestDevice.logInOnScreen(msisdn, otp)
        // an earlier test of the run may have made the repository over its own client: a fresh process has none
        ProductsRepositoryImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val activity = TestDevice.startHome().get()
        val myPlan = activity.findViewById<View>(R.id.home_my_plan_card)
        HomeSession.waitFor { myPlan.hasOnClickListeners() }                // the line's dashboard is shown
        beforeOpening()
        myPlan.performClick()
        TestDevice.runFor(2000)
        return activity
    }

    private fun tab(activity: HomeActivity, selector: Int, position: Int) {
        activity.findViewById<HorizontalTabSelectorComponent>(selector).getChildAt(position).performClick()
        TestDevice.runFor(1500)
    }

    private fun rows(activity: HomeActivity, list: Int): List<View> {
        val view = activity.findViewById<RecyclerView>(list)
        view.measure(0, 0)
        view.layout(0, 0, 1080, 1920)
        return (0 until view.adapter!!.itemCount).map { view.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun names(activity: HomeActivity, list: Int) = rows(activity, list).map { it.findViewById<TextView>(R.id.lbl_bundle_name).text.toString() }

    private fun tap(view: View) {
        view.performClick()
        TestDevice.runFor(1500)
    }

    private fun overlayButton(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!
        .requireView().findViewById<View>(R.id.btn_action1)

    private fun overlayTitle(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!
        .requireView().findViewById<TextView>(R.id.lbl_title).text.toString()

    private fun overlayMessage(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!
        .requireView().findViewById<TextView>(R.id.lbl_subtitle).text.toString()

    private fun activeProducts() = runBlocking {
        AppNetworkClient.getClient().getProducts().await().categories.flatMap { c -> c.products + c.countries.orEmpty().flatMap { it.products } }
            .filter { it.status == "ACTIVE" }.map { it.id }.sorted()
    }

    @Test
    fun aBundleOfACategoryIsActivatedAndListedWithTheLinesAddOns() {
        val activity = open("97455000002", "222222")
        tab(activity, R.id.tabs_products, 1)                               // Add-ons: the line's add-ons first
        assertEquals(listOf("products.data.social"), names(activity, R.id.rv_products_addons))

        tab(activity, R.id.tabs_products_addons, 1)                        // the data category: what the line hasn't
        assertEquals(listOf("products.data.week"), names(activity, R.id.rv_products_addons))
        tap(rows(activity, R.id.rv_products_addons)[0])
        assertEquals("activate.products.overlay.success.title", overlayTitle(activity))
        assertEquals(listOf("P-DATA-WEEK", "P-SOCIAL"), activeProducts())

        tap(overlayButton(activity))
        tab(activity, R.id.tabs_products_addons, 0)
        assertEquals(listOf("products.data.week", "products.data.social"), names(activity, R.id.rv_products_addons))
    }

    @Test
    fun anAddOnIsDeactivatedFromTheLinesAddOnsAndARoamingBundleIsFoundByItsCountry() {
        val activity = open("97455000002", "222222")
        tab(activity, R.id.tabs_products, 1)
        tap(rows(activity, R.id.rv_products_addons)[0])                    // the social add-on the line has: deactivated
        assertEquals("activate_products.deactivated_overlay.success.title", overlayTitle(activity))
        assertEquals(emptyList<String>(), activeProducts())
        tap(overlayButton(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lbl_products_addons_empty).visibility)

        tab(activity, R.id.tabs_products_addons, 2)                        // roaming: countries, no bundles until one is picked
        assertEquals(listOf("country.ksa", "country.india"), names(activity, R.id.rv_products_countries))
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_products_addons).adapter!!.itemCount)
        tap(rows(activity, R.id.rv_products_countries)[1])
        assertEquals(listOf("products.idd.india"), names(activity, R.id.rv_products_addons))
    }

    @Test
    fun aBundleTheBalanceDoesNotCoverIsRefusedAndNothingChanges() {
        val activity = open("97455000001", "111111")
        tab(activity, R.id.tabs_products, 1)
        tab(activity, R.id.tabs_products_addons, 2)
        tap(rows(activity, R.id.rv_products_countries)[0])                 // the GCC roaming bundle: 50 QAR on 35.50
        tap(rows(activity, R.id.rv_products_addons)[0])
        assertEquals("activate.products.overlay.error.title", overlayTitle(activity))
        assertEquals("error.insufficientBalance", overlayMessage(activity))
        assertEquals(emptyList<String>(), activeProducts())
    }

    @Test
    fun theVasIsSwitchedOffFromTheOthersTab() {
        val activity = open("97455000002", "222222")
        tab(activity, R.id.tabs_products, 2)
        tap(rows(activity, R.id.rv_products_others).last())               // the VAS card, after the bill and credit limits
        val vas = activity.supportFragmentManager.fragments.last { it is VasFragment }.requireView()
        assertTrue(vas.findViewById<RadioButton>(R.id.rb_product_vas_activate).isChecked)
        assertFalse(vas.findViewById<Button>(R.id.btnSaveChanges).isEnabled)

        vas.findViewById<RadioButton>(R.id.rb_product_vas_deactivate).performClick()
        assertTrue(vas.findViewById<Button>(R.id.btnSaveChanges).isEnabled)
        tap(vas.findViewById(R.id.btnSaveChanges))
        assertEquals("myproducts.vas.deactivation.success", overlayTitle(activity))
        assertEquals(VasStatus.DOB_DISABLED, runBlocking { AppNetworkClient.getClient().getVasConditions().await().status })

        tap(overlayButton(activity))
        tap(vas.findViewById(R.id.iv_others_vas_back))
        assertTrue(activity.supportFragmentManager.fragments.none { it is VasFragment })
    }

    @Test
    fun aLineWithoutTheVasHasNoCardAndAFailedStatusLeavesTheSwitchOutOfReach() {
        val notEligible = open("97455000003", "333333")
        tab(notEligible, R.id.tabs_products, 2)
        assertEquals(listOf("myusage.others.billlimit.title"), names(notEligible, R.id.rv_products_others))   // a default bill limit only
        TestDevice.logOut()
        HomeSession.reset()

        val activity = open("97455000002", "222222") { BackendServer.stop() }   // the server out of reach
        tab(activity, R.id.tabs_products, 2)
        tap(rows(activity, R.id.rv_products_others).single())             // the VAS card stands, marked failed
        val vas = activity.supportFragmentManager.fragments.last { it is VasFragment }.requireView()
        assertEquals("dob.outage.error.title", vas.findViewById<TextView>(R.id.lbl_products_vas_important).text.toString())
        assertFalse(vas.findViewById<Button>(R.id.btnSaveChanges).isEnabled)
    }

    @Test
    fun theCreditLimitCardShowsTheLinesMonthlyLimitAndAPrepaidLineHasNone() {
        val activity = open("97455000002", "222222") {
            AppConfig::class.java.getDeclaredField("translations").apply { isAccessible = true }
                .set(null, mapOf("myusage.creditlimit.current" to "Your credit limit: $1 QAR"))
        }
        tab(activity, R.id.tabs_products, 2)
        assertEquals(listOf("myusage.others.billlimit.title", "myusage.others.creditlimit.title", "myusage.others.vas.title"),
            names(activity, R.id.rv_products_others))
        tap(rows(activity, R.id.rv_products_others)[1])
        val limit = activity.supportFragmentManager.fragments.last { it is CreditLimitFragment }.requireView()
        assertEquals("Your credit limit: 1000 QAR", limit.findViewById<TextView>(R.id.tv_credit_limit_text_current_limit).text.toString())
        tap(limit.findViewById(R.id.iv_credit_limit_back))
        assertTrue(activity.supportFragmentManager.fragments.none { it is CreditLimitFragment })
        TestDevice.logOut()
        HomeSession.reset()

        val prepaid = open("97455000001", "111111")                      // the server refuses it the bill limit
        tab(prepaid, R.id.tabs_products, 2)
        assertTrue(names(prepaid, R.id.rv_products_others).none { it.contains("limit") })
    }
}
