/*
 * Shows a QR code for paying a recharge in cash, built from a string map passed in the fragment
 * arguments. The fragment-scoped BillRechargeCashViewModel turns the map into a bitmap and emits
 * one-shot events. The activity-scoped BillViewModel is told through onQrCodeError when
 * closeFragment fires. onViewCreated registers observers before setupUI starts generation, so the
 * bitmap or back-navigation event it triggers is observed.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.R
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.presentation.bill.BillViewModel
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.core.strings.getValueOrKey

class BillRechargeCashFragment : BaseFragment() {

	companion object {
		const val QR_DATA: String = "QR_DATA"

		fun newInstance(qrData: Map<String, String>) =
				BillRechargeCashFragment().apply {
					// The map is stored as a Serializable, which is why setupUI reads it back with
					// getSerializable.
					arguments = bundleOf(QR_DATA to qrData)
				}
	}

	private lateinit var billViewModel: BillViewModel
	private lateinit var viewModel: BillRechargeCashViewModel

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {

		// Inflate the layout for this fragment
		viewModel =
				ViewModelProviders.of(this)[BillRechargeCashViewModel::class.java]

		// Scoped to the host activity, so this fragment shares that instance with anything else in
		// the activity; the cast throws if the host is not a BaseActivity.
		billViewModel = ViewModelProviders.of(activity as BaseActivity)[BillViewModel::class.java]

		return inflater.inflate(
				R.layout.fragment_bill_recharge_cash, container,
				false
		)
	}

	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)

		setupObservers()
		setupUI()
		setupStrings()
		setupTobi()
		setupButtons()
	}

	override fun setupButtons() {
		requireView().findViewById<ImageView>(ViewIds.btn_close_qr_dialog).setOnClickListener {
			closeKeyboard()
			viewModel.onNavigationBackClick()
		}
	}

	override fun setupObservers() {
		viewModel.navigationBack.observe(viewLifecycleOwner, Observer {
			// Each event is acted on once, so a recreated view does not replay an old close or
			// navigation.
			if (it.hasNotBeenHandled()) {
				closeToHomeClick()
			}
		})
		viewModel.closeFragment.observe(viewLifecycleOwner, Observer {
			if (it.hasNotBeenHandled()) {
				billViewModel.onQrCodeError()
			}
		})

		viewModel.qrCodeBitmap.observe(viewLifecycleOwner, Observer {
			if (it.hasNotBeenHandled()) {
				requireView().findViewById<ImageView>(ViewIds.qr_code_container)
						.setImageBitmap(it.peekContent())
			}
		})
	}

	override fun setupStrings() {
		val lblTitle = requireView().findViewById<TextView>(ViewIds.lbl_qr_dialog)
		lblTitle.text =
				getValueOrKey(stringRes, "recharge.pay_cash_qr.title")
	}

	override fun setupTobi() {
		baseActivityViewModel?.hideTobi(true)
		baseActivityViewModel?.visibilityOfTobiFragment(false)
	}

	override fun setupUI() {
		// Only the Map type can be checked at runtime; the cast below treats its keys and values
		// as strings.
		if (arguments?.getSerializable(QR_DATA) is Map<*, *>) {
			val qrData = arguments?.getSerializable(QR_DATA) as Map<String, String>
			viewModel.generateQrCode(qrData)
		} else {
			// No QR data was passed, so leave the screen
			viewModel.onNavigationBackClick()
		}
	}
}
