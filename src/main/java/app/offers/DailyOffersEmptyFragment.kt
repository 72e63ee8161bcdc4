/*
 * Shows the screen for when there are no daily offers, choosing its title texts, button label and
 * banner image by the signed-in user's type. The user type is read once, from the session's
 * current user info, when the fragment is built, so later session changes do not reach it.
 * onActivityCreated gets the offers view model shared through the host activity, then fills the
 * banner, texts, click handlers and scroll hookup. All of these steps look up views in the layout
 * inflated by onCreateView. Button taps are passed on to the view model.
 */
package app.offers

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import qa.vodafone.myvodafone.R.id as ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class DailyOffersEmptyFragment : BaseFragment() {

    /**
     * Each fragment instance builds its own use case, but it sits on the repository's single
     * shared instance.
     */
    private val userRepository: SessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())

    /**
     * This is evaluated at construction, so if the session has no user info yet it stays null and
     * both when blocks fall to their else branches.
     */
    private val userType: UserType? = userRepository.getUserInfo().value?.userType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_daily_offers_empty, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoping to the activity gives this fragment the same OffersViewModel instance as other
        // fragments of that activity. The cast throws if the host is not a BaseActivity.
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(OffersViewModel::class.java)

        setupUI()
        setupStrings()
        setupButtons()
        setupTobi()
    }

    /**
     * This is assigned in onActivityCreated before setupButtons, so the click listeners can always
     * read it.
     */
    private lateinit var viewModel: OffersViewModel

    override fun setupObservers() {
    }

    override fun setupStrings() {
        // POSTPAID and FIXED users share the postpaid texts. For any other type, or null, the
        // result of the else call is discarded and the layout's own texts stay.
        when (userType) {
            UserType.POSTPAID, UserType.FIXED -> {
                requireView().findViewById<TextView>(ViewIds.lbl_offers_title).text = stringRes.getAndParseHtmlOrKey("postpay_offers.title")
                requireView().findViewById<TextView>(ViewIds.lbl_offers_empty_title).text = stringRes.getAndParseHtmlOrKey("Inboundoffer.postpaid.title")
                requireView().findViewById<TextView>(ViewIds.lbl_offers_empty_text).text = stringRes.getAndParseHtmlOrKey("Inboundoffer.postpaid.description")
                requireView().findViewById<Button>(ViewIds.btnOffersEmptyUpgrade).text = stringRes.getAndParseHtmlOrKey("Inboundoffer.postpaid.button.text")
            }

            UserType.PREPAID -> {
                requireView().findViewById<TextView>(ViewIds.lbl_offers_title).text = stringRes.getAndParseHtmlOrKey("unica.offer.title")
                requireView().findViewById<TextView>(ViewIds.lbl_offers_empty_title).text = stringRes.getAndParseHtmlOrKey("Inboundoffer.prepaid.title")
                requireView().findViewById<TextView>(ViewIds.lbl_offers_empty_text).text = stringRes.getAndParseHtmlOrKey("Inboundoffer.prepaid.description")
                requireView().findViewById<Button>(ViewIds.btnOffersEmptyUpgrade).text = stringRes.getAndParseHtmlOrKey("Inboundoffer.prepaid.button.text")
            }

            else -> stringRes.getAndParseHtmlOrKey(String.empty())
        }
    }

    override fun setupTobi() {
        // The scroll view is handed to the base class handler, which reacts to this screen's
        // scrolling.
        setupTobiOnScroll(requireView().findViewById<ScrollView>(ViewIds.scrollViewEmptyOffers))
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btnOffersEmptyUpgrade).setOnClickListener {
            viewModel.clickOnUpgradeButton()
        }
        requireView().findViewById<ImageView>(ViewIds.btn_offers_empty_back).setOnClickListener {
            viewModel.onBackButtonClick()
        }
    }

    override fun setupUI() {
        // The banner URL follows the same user-type split as the texts. An unknown or null type
        // gives an empty string.
        val imageUrl = when (userType) {
            UserType.POSTPAID, UserType.FIXED -> stringRes.getValueOrKey("Inboundoffer.postpaid.bannerimage.link")
            UserType.PREPAID -> stringRes.getValueOrKey("Inboundoffer.prepaid.bannerimage.link")
            else -> String.empty()
        }
        // Glide is bound to this fragment's lifecycle, so the load stops with the fragment. The
        // placeholder shows while loading, and CenterCrop scales the image to fill the header and
        // trims the overflow.
        Glide
                .with(this)
                .load(imageUrl)
                .apply(RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop())))
                .placeholder(R.drawable.bg_default_offers)
                .into(requireView().findViewById<ImageView>(ViewIds.img_offers_empty_header_bg))
    }
}
