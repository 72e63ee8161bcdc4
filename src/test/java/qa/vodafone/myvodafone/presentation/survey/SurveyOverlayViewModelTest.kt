package qa.vodafone.myvodafone.presentation.survey

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.util.analytics.adobe.AdobeTargetData

/** The survey overlay of an Adobe Target nudge: its texts and colours, the confirm link, the cancel. */
@RunWith(RobolectricTestRunner::class)
class SurveyOverlayViewModelTest {

    private fun nudge(posColor: String, negColor: String) = AdobeTargetData("How was your day?", "Tell us in one minute",
        "Take the survey", posColor, "https://survey.example.qa/s/1", true, "Not now", negColor, true, "0", true,
        "survey-01", "Home")

    @Test
    fun theNudgeIsShownAndItsConfirmLeadsToItsLink() {
        TestDevice.setUp()
        val viewModel = SurveyOverlayViewModel()

        viewModel.loadInitialParameters(nudge("#E60000", "#FFFFFF"))
        assertEquals(SurveyOverlayViewModel.ViewState("How was your day?", "Tell us in one minute", "Not now", "#FFFFFF",
            "Take the survey", "#E60000"), viewModel.viewState.value)

        viewModel.onConfirmAction()
        assertEquals("https://survey.example.qa/s/1", viewModel.confirmEvent.value!!.peekContent())
        viewModel.onCancelAction()
        assertNotNull(viewModel.cancelEvent.value)
    }

    @Test
    fun aNudgeWithoutColoursKeepsTheDefaultsAndNoNudgeCancels() {
        TestDevice.setUp()
        val viewModel = SurveyOverlayViewModel()
        viewModel.loadInitialParameters(nudge("", ""))
        assertNull(viewModel.viewState.value!!.actionConfirmColor)
        assertNull(viewModel.viewState.value!!.actionCancelColor)

        val none = SurveyOverlayViewModel()
        none.loadInitialParameters(null)
        assertNotNull(none.cancelEvent.value)
        assertNull(none.viewState.value)
    }
}
