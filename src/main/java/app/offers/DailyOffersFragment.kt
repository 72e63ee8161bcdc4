package app.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import presentation.offers.adapter.DailyOffersAdapter
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * Offers for you: the line's offers (DailyOffersAdapter), each one to accept. Without offers the host puts
 * DailyOffersEmptyFragment in its place (OffersViewModel.replaceWithNoOffers); the view model is the host's.
 */
class DailyOffersFragment : BaseFragment() {

    private val user = SessionUseCase(SessionRepositoryImpl.getInstance()).getUserInfo().value
    private lateinit var viewModel: OffersViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_daily_offers, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(OffersViewModel::class.java)
        setupUI()
        setupStrings()
        setupButtons()
        setupObservers()
        viewModel.loadOffers()
    }

    override fun setupObservers() {
        viewModel.dailyOffers.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.rv_daily_offers).adapter =
                DailyOffersAdapter(viewModel, user?.msisdn ?: "", it.offers)
        })
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
        requireView().findViewById<RecyclerView>(R.id.rv_daily_offers).layoutManager = LinearLayoutManager(requireContext())
    }

    override fun setupButtons() {
        requireView().findViewById<ImageView>(R.id.btn_offers_back).setOnClickListener { viewModel.onBackButtonClick() }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.lbl_daily_offers_title).text = stringRes.getAndParseHtmlOrKey(
            if (user?.userType == UserType.PREPAID) "unica.offer.title" else "postpay_offers.title")
    }
}
