package qa.vodafone.myvodafone.presentation.pelvalio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R

/** The plan upgrade page of the lifestyle benefits: the benefits come with a higher plan; the button opens the chat. */
class PelvaLioUpgradeFragment : BaseFragment() {

    private lateinit var viewModel: PelvaLioViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pelvalio_upgrade, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(PelvaLioViewModel::class.java)
        setupObservers()
        setupButtons()
        setupStrings()
    }

    override fun setupObservers() = observeRemoval(viewModel, this)

    override fun setupTobi() {
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.btn_lifestyle_upgrade).setOnClickListener { viewModel.onUpgradeChat() }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.lbl_lifestyle_upgrade).text = stringRes.getValueOrKey("lifestyle.upgrade.description")
    }
}
