package qa.vodafone.myvodafone.presentation.bill.adaper

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bill.adapter.PaymentCardRecyclerObject
import app.data.repository.PaymentCardRepositoryImpl
import app.domain.usecase.PaymentCardsUseCase
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import app.bill.RepositorySingletons
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.domain.entity.PaymentCard

/** The payment-card picker (BILL-14): the payment methods the backend offers, the credit balance, the picked card. */
@RunWith(RobolectricTestRunner::class)
class PaymentCardsRecyclerViewTest {

    @Before
    fun setUp() {
        TestDevice.setUp()
        RepositorySingletons.forget()
    }

    @After
    fun forgetRepositories() = RepositorySingletons.forget()

    private fun showPicker(cards: List<PaymentCardResponse>, hasCreditBalance: Boolean): PaymentCardsRecyclerView {
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        val activity = controller.get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val picker = PaymentCardsRecyclerView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(picker)
        controller.start().resume().visible()
        picker.setupPaymentCardList(
            PaymentCardRecyclerObject(cards, hasCreditBalance, "120.50", true, {}, false, false, 0)
        )
        shadowOf(Looper.getMainLooper()).idle()
        return picker
    }

    private fun PaymentCardsRecyclerView.click(position: Int) {
        val list = findViewById<RecyclerView>(R.id.recyclerViewPaymentRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.constraintBtnCreditBalanceCardLayout).performClick()
    }

    @Test
    fun theBackendsPaymentMethodsFollowTheCreditBalanceAndTheClickedOneIsPicked() {
        val methods = runBlocking {
            PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(AppNetworkClient.client)).getSavedCreditCards(false)
        }.fold({ null }, { it })!!
        val picker = showPicker(methods, hasCreditBalance = true)

        val list = picker.findViewById<RecyclerView>(R.id.recyclerViewPaymentRecyclerView)
        assertEquals(methods.size + 1, list.adapter!!.itemCount)
        picker.click(0)
        assertEquals(PaymentCard.BALANCE, picker.clickedCard.value!!.cardType)
        picker.click(1)
        assertEquals(methods[0].name, picker.clickedCard.value!!.name)
        assertEquals(1, picker.selectedPosition)
    }

    @Test
    fun withoutAnyCardTheGenericCreditAndDebitCardsAreOffered() {
        val picker = showPicker(emptyList(), hasCreditBalance = false)

        picker.click(0)
        assertEquals(PaymentCard.CREDIT, picker.clickedCard.value!!.cardType)
        picker.click(1)
        assertEquals(PaymentCard.DEBIT, picker.clickedCard.value!!.cardType)
    }
}
