package qa.vodafone.myvodafone.presentation.survey

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import qa.vodafone.myvodafone.util.analytics.adobe.AdobeTargetData

/**
 * Adobe Target's survey over a screen (in its feedback_fragment, from TargetUICallback.showSurveyPopup): the
 * campaign's title, message and buttons in its colours. Confirm hands the survey's link to the host
 * ([SurveyConfirmListener]), cancel closes it.
 */
class SurveyOverlayFragment : BaseFragment() {

    companion object {
        private const val BUNDLE_SURVEY_DATA = "BUNDLE_SURVEY_DATA"

        fun newInstance(surveyData: AdobeTargetData) = SurveyOverlayFragment().apply {
            arguments = Bundle().apply { putSerializable(BUNDLE_SURVEY_DATA, surveyData) }
        }
    }

    private lateinit var viewModel: SurveyOverlayViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_survey_overlay, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(SurveyOverlayViewModel::class.java)
        setupButtons()
        setupObservers()
        viewModel.loadInitialParameters(arguments?.getSerializable(BUNDLE_SURVEY_DATA) as AdobeTargetData?)
    }

    override fun setupObservers() {
        viewModel.viewState.observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<TextView>(R.id.lbl_survey_title).text = state.title
            requireView().findViewById<TextView>(R.id.lbl_survey_message).text = state.message
            requireView().findViewById<Button>(R.id.btn_survey_cancel).apply {
                text = state.actionCancelLabel
                state.actionCancelColor?.let { setBackgroundColor(Color.parseColor(it)) }
            }
            requireView().findViewById<Button>(R.id.btn_survey_confirm).apply {
                text = state.actionConfirmLabel
                state.actionConfirmColor?.let { setBackgroundColor(Color.parseColor(it)) }
            }
        })
        viewModel.cancelEvent.observe(viewLifecycleOwner, Observer { if (!it.markHandled()) (activity as BaseActivity).closeFeedback() })
        viewModel.confirmEvent.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) (activity as SurveyConfirmListener).onSurveyConfirmAction(it.peekContent())
        })
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.btn_survey_confirm).setOnClickListener { viewModel.onConfirmAction() }
        requireView().findViewById<View>(R.id.btn_survey_cancel).setOnClickListener { viewModel.onCancelAction() }
    }

    override fun setupStrings() {
    }
}
