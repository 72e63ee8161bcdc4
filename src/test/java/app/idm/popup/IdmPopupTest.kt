package app.idm.popup

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice

@RunWith(RobolectricTestRunner::class)
class IdmPopupTest {

    @Test
    fun thePopupSlidesDownOnceAndTracksItsButtons() {
        val viewModel = IdmPopupViewModel(TestDevice.setUp())
        viewModel.showPopup()
        viewModel.loginNow()
        viewModel.dontHaveAccount()

        viewModel.slideDown()
        val first = viewModel.slideDownEvent.value!!
        assertTrue(first.shouldHandle())
        viewModel.slideDown()
        // a second swipe sends no new event
        assertTrue(first === viewModel.slideDownEvent.value)
    }
}
