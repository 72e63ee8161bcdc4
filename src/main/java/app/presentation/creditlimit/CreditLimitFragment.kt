/*
 * Shows the credit limit screen. Both view models are taken from the hosting activity, so this
 * fragment shares them with other screens of that activity. When the view is created, the fragment
 * reads the monthly limit from the products view model's current state and passes it in formatted
 * form to CreditLimitViewModel. It then binds three LiveData streams: screen texts, the current
 * limit text, and URLs to open. Back and close taps go to the products view model; the main button
 * goes to the credit limit view model.
 */
package app.presentation.creditlimit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.products.services.ProductsViewModel
import app.core.strings.removeDecimalIfDoubleIsPointZero
import kotlinx.android.synthetic.main.fragment_credit_limit.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillLimitResponse
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class CreditLimitFragment : BaseFragment() {


    private lateinit var productsViewModel : ProductsViewModel
    private lateinit var viewModel : CreditLimitViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Casting context requires the host to be a BaseActivity, or this line throws.
        productsViewModel = ViewModelProviders.of(context as BaseActivity).get(ProductsViewModel::class.java)
        viewModel = ViewModelProviders.of(context as BaseActivity).get(CreditLimitViewModel::class.java)
        return inflater.inflate(R.layout.fragment_credit_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupButtons()
        setupTobi()

        // A one-time read of the current value, not an observer, so later changes to viewStates
        // are not picked up here.
        val viewStateStrings = productsViewModel.viewStates.value
        // The chain returns null if the state, its billLimitItemViewState, the response or its
        // limit is null. The cast assumes second holds a BillLimitResponse or null.
        val creditLimit = (viewStateStrings?.billLimitItemViewState?.second as BillLimitResponse?)?.creditLimit?.monthly

        // This runs before the observers are attached. LiveData still delivers its latest value to
        // them once the view lifecycle starts.
        viewModel.updateCreditLimit(creditLimit.removeDecimalIfDoubleIsPointZero())
        setupObservers()
    }

    override fun setupButtons() {
        iv_credit_limit_back.setOnClickListener { productsViewModel.navigateBack() }
        iv_credit_limit_close.setOnClickListener { productsViewModel.close() }
        btn_credit_limit.setOnClickListener { viewModel.creditLimitButtonPressed() }
    }

    override fun setupObservers() {


        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            tv_credit_limit_title.text = it.stringViewState.title
            tv_changing_credit_limit.text = it.stringViewState.changingCreditLimitTitle
            tv_changing_credit_limit_body.text = it.stringViewState.changingCreditLimitBody
            tv_understanding_credit_limit.text = it.stringViewState.understandingCreditLimitTitle
            tv_understanding_credit_limit_body.text = it.stringViewState.understandingCreditLimitBody
            btn_credit_limit.text = it.stringViewState.buttonText
        })

        viewModel.creditLimitString.observe(viewLifecycleOwner, Observer { event ->
            if (event.hasNotBeenHandled()) {
                // The text is set only when hasNotBeenHandled() returns true, and the value is
                // read with peekContent().
                tv_credit_limit_text_current_limit.text = event.peekContent()
            }
        })


        viewModel.openExternalUrl.observe(viewLifecycleOwner, Observer { event ->
            try {
                if (event.hasNotBeenHandled()) {
                    // ACTION_VIEW with no app able to handle the URI makes startActivity throw,
                    // and the catch below handles that.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.peekContent())))
                }
            }catch (exception: Exception){
                // The failure is logged with the URL and the exception message, so the screen
                // stays open.
                viewModel.log(CreditLimitErrorType.OPEN_EXTERNAL_URL, event.peekContent(), exception.message)
            }
        })
    }

    override fun setupStrings() {
        TODO("Not yet implemented")
    }

    override fun setupTobi() {
        // Ties the Tobi behaviour to scrolling of the screen's scroll view.
        setupTobiOnScroll(sv_credit_limit)
    }

    override fun setupUI() {
        TODO("Not yet implemented")
    }

    companion object {
        fun newInstance() = CreditLimitFragment()
    }
}
