package app.bill.retrieve

import app.core.strings.getValueOrKey
import app.util.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.bill.RepositorySingletons
import qa.vodafone.myvodafone.TestDevice

/** Retrieving another person's bill (BILL-03; the retrieval itself: BillActivityTest): the backend's refusals. */
@RunWith(RobolectricTestRunner::class)
class RetrieveBillViewModelTest {

    @Before
    fun setUp() {
        TestDevice.setUp()
        RepositorySingletons.forget()
    }

    @After
    fun forgetRepositories() = RepositorySingletons.forget()

    private fun retrieve(number: String, documentId: String): RetrieveBillViewModel {
        val viewModel = RetrieveBillViewModel()
        viewModel.onMsisdnOrAccountInput("+974 $number")
        viewModel.onDocumentIdInput(documentId)
        viewModel.onRetrieveBillClick()
        TestDevice.runFor(3_000)
        return viewModel
    }

    @Test
    fun eachRefusalOfTheBackendShowsItsOwnMessage() {
        val strings = AppConfig.getStrings()
        val cases = mapOf(
            Pair("55000002", "11111111111") to "error.idNumberMismatch",
            Pair("55000001", "28463400001") to "error.msisdnNotEligible.viewBill",
            Pair("55099999", "28463400002") to "error.msisdnNotFound"
        )
        for ((input, key) in cases) {
            val viewModel = retrieve(input.first, input.second)
            assertNull(key, viewModel.navigateOnSuccess.value)
            assertEquals(key, strings.getValueOrKey(key), viewModel.viewState.value!!.errorMessage)
            assertEquals(key, true, viewModel.viewState.value!!.errorLogoVisible)
        }
    }
}
