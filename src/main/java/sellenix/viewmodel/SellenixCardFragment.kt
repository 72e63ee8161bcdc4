package sellenix.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R

/** The Sellenix card form: a new card with the T&C accepted, or the saved card to replace or delete. */
class SellenixCardFragment : BaseFragment() {

    companion object {
        fun create() = SellenixCardFragment()
    }

    private lateinit var sellenixViewModel: SellenixViewModel
    private lateinit var viewModel: SellenixCardViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sellenix_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sellenixViewModel = ViewModelProviders.of(requireActivity()).get(SellenixViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(SellenixCardViewModel::class.java)
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()
        setupTobi()
        viewModel.loadProfile()
    }

    /** The host's overlay confirmed the deletion of the card. */
    fun onDeleteConfirmation(cardNumber: String) = viewModel.deleteCard(cardNumber)

    override fun setupObservers() {
        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            sellenixViewModel.onFragmentLoading(it.isLoading)
            val saved = it.action != SellenixViewState.Action.NEW
            requireView().findViewById<View>(R.id.cb_sellenix_tac).visibility = if (saved) GONE else VISIBLE
            requireView().findViewById<View>(R.id.btn_sellenix_delete).visibility = if (saved) VISIBLE else GONE
            requireView().findViewById<Button>(R.id.btn_sellenix_submit).text =
                stringRes.getValueOrKey(if (saved) "sellenix.update_button" else "sellenix.add_button")
            if (it.errorType == SellenixViewState.ErrorType.NO_ERROR) requireView().findViewById<TextView>(R.id.lbl_sellenix_error).visibility = GONE
        })
        viewModel.cardNumber.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.lbl_sellenix_saved_card).text = it
        })
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                requireView().findViewById<TextView>(R.id.lbl_sellenix_error).apply { text = it; visibility = VISIBLE }
            }
        })
        viewModel.sendFeedback.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onFeedbackAsked(it) }
        })
        viewModel.navigationDelete.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onSellenixCardDeleteRequest(it) }
        })
        viewModel.navigationOnTacClick.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onTacRequest(it) }
        })
        viewModel.navigationKnowMore.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onKnowMoreRequest() }
        })
        viewModel.navigationCardInfo.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onSellenixInfoRequest() }
        })
        viewModel.navigationBack.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onSellenixCardBackNavigation() }
        })
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        val view = requireView()
        view.findViewById<Button>(R.id.btn_sellenix_submit).setOnClickListener {
            viewModel.onSubmit(view.findViewById<EditText>(R.id.et_sellenix_card_number).text.toString().trim(),
                view.findViewById<CheckBox>(R.id.cb_sellenix_tac).isChecked)
        }
        view.findViewById<View>(R.id.btn_sellenix_delete).setOnClickListener { viewModel.onDeleteClick() }
        view.findViewById<View>(R.id.lbl_sellenix_know_more).setOnClickListener { viewModel.onKnowMoreClick() }
        view.findViewById<View>(R.id.iv_sellenix_info).setOnClickListener { viewModel.onCardInfoClick() }
        view.findViewById<View>(R.id.lbl_sellenix_tac).setOnClickListener { viewModel.onTacClick() }
        view.findViewById<View>(R.id.iv_sellenix_back).setOnClickListener { viewModel.onBackClick() }
    }

    override fun setupStrings() {
        val view = requireView()
        view.findViewById<TextView>(R.id.lbl_sellenix_title).text = stringRes.getValueOrKey("sellenix.title")
        view.findViewById<TextView>(R.id.lbl_sellenix_know_more).text = stringRes.getValueOrKey("sellenix.know_more")
        view.findViewById<TextView>(R.id.lbl_sellenix_tac).text = stringRes.getValueOrKey("sellenix.tac")
        view.findViewById<TextView>(R.id.btn_sellenix_delete).text = stringRes.getValueOrKey("sellenix.delete_button")
    }
}
