/*
 * Shows the subscriber numbers in a horizontal list, with a tab strip that works as a page
 * indicator, plus logout and close actions. onViewCreated shows loading, fills the labels,
 * connects the observers and then the buttons. Connecting the observers asks the view model for
 * the numbers. When the list arrives, the fragment builds the adapter and the tabs, then hides
 * loading. Closing plays a slide-out and a fade, and only when the slide ends does it ask the
 * activity view model to close the feedback.
 */
package app.msisdn.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import kotlinx.android.synthetic.main.fragment_msisdn_change.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import kotlin.math.ceil
import kotlin.math.min

class MsisdnChangeFragment : BaseFragment() {
    lateinit var viewModel: MsisdnChangeViewModel
    private lateinit var msisdnAdapter: MsisdnChangeAdapter
    var overallXScroll = 0
    /**
     * Filled by the list observer and handed to the adapter. New items are appended and the list
     * is never cleared, so each emission adds to what is already there.
     */
    private val msisdnList = mutableListOf<SubscriberNumber>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_msisdn_change, container, false)
    }

    private fun closeFragment() {
        val slideInToTop = AnimationUtils.loadAnimation(context, R.anim.slide_fast_to_bottom)

        // Both close animations are set to 400 ms, so the slide and the fade finish together.
        slideInToTop.duration = 400
        slideInToTop.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // Closing the feedback waits for the slide to end, so the panel is not removed while
            // it is still animating.
            override fun onAnimationEnd(animation: Animation?) {
                baseActivityViewModel?.closeFeedback()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        layoutMsisdnChange.startAnimation(slideInToTop)
        val alpha = AnimationUtils.loadAnimation(context, R.anim.turn_invisible)
        alpha.duration = 400
        mainLayoutMsisdnChange.startAnimation(alpha)
    }

    override fun onResume() {
        super.onResume()

        val solution = AnimationUtils.loadAnimation(context, R.anim.slide_in_to_top)
        val solutionIn = view?.findViewById<ConstraintLayout>(R.id.layoutMsisdnChange)
        solutionIn?.startAnimation(solution)
        val mainFeedbackAnimation = AnimationUtils.loadAnimation(context, R.anim.turn_visible)
        mainLayoutMsisdnChange.startAnimation(mainFeedbackAnimation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isLoading(true)
        setupStrings()
        setupObservers()
        setupButtons()
    }

    override fun setupStrings() {
        lblMsisdnChangeTitle.text =
            stringRes.getAndParseHtmlOrKey(
                "idm.account.title"
            )

        lblLogout.text =
            stringRes.getAndParseHtmlOrKey(
                "lm_account.logout"
            )
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
    }

    private fun configureTabLayout() {
        // Three items count as one page. With three or fewer items the value is 0 and no tabs are
        // added. For example, 7 items give 2.33, which rounds up to 3 tabs, and 4 items give 1.33,
        // which rounds up to 2 tabs.
        val pageCount = if (msisdnList.size > 3) msisdnList.size / 3.0 else 0.0

        if (pageCount > 1) {
            for (i in 0 until ceil(pageCount).toInt()) {
                tabLayoutMsisdnChange.addTab(tabLayoutMsisdnChange.newTab())
            }
        }

        rvMsisdnChange.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                overallXScroll += dx
                // This is the full scrollable distance (range minus visible extent), so dividing
                // the current offset by it gives the scrolled fraction from 0 at the start to 1 at
                // the end.
                val itemWidth =
                    recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
                val scrolledPx = recyclerView.computeHorizontalScrollOffset().toDouble() / itemWidth

                // calculate the current page offset
                val currentPageOffset =
                    ceil((min(scrolledPx, 1.0) * ceil(pageCount))).toInt()

                // The index is the rounded-up page minus one. With 3 tabs, a fraction of 0.5 gives
                // ceil(1.5) = 2, which selects tab 1. At offset 0 the index is -1, getTabAt
                // returns null and no tab changes.
                tabLayoutMsisdnChange.getTabAt(currentPageOffset - 1)?.select()
            }
        })
    }

    override fun setupButtons() {
        llMsisdnChangeLogout.setOnClickListener {
            viewModel.logout()
        }
        imgMsisdnChangeClose.setOnClickListener {
            closeFragment()
        }
    }

    /**
     * Instantiate all [LiveData] observers to exchange data and events between [this] instance
     * and [MsisdnChangeViewModel] instance.
     */
    override fun setupObservers() {
        // The view model is scoped to this fragment and must exist before the button listeners
        // call it.
        viewModel = ViewModelProviders.of(this).get(MsisdnChangeViewModel::class.java)

        viewModel.apply {

            msisdnList.observe(
                this@MsisdnChangeFragment,
                Observer { list ->
                    this@MsisdnChangeFragment.msisdnList.addAll(list.peekContent())
                    // The adapter is built first, then the tabs, because both use the list that
                    // was just filled.
                    setupRecyclerView()
                    configureTabLayout()
                    isLoading(false)
                })

            closeChangeFragment.observe(this@MsisdnChangeFragment, Observer {
                isLoading(false)
                closeFragment()
            })

            reloadDashboards.observe(this@MsisdnChangeFragment, Observer {
                (activity as? HomeActivity)?.tryToUpdateDashboard(fullUpdate = true)
            })

            onLoading.observe(this@MsisdnChangeFragment, Observer {
                isLoading(it)
            })

            logoutParameters.observe(this@MsisdnChangeFragment, Observer { parameters ->
                if (!parameters.markHandled())
                    baseActivityViewModel?.addFeedback(parameters.peekContent())
            })

            // The fetch starts only after every observer is registered, so the results are
            // received here.
            retrieveMsisdns()
        }
    }

    private fun setupRecyclerView() {
        // prevent usage of the Fragment, if its context is null
        if (context == null) return

        msisdnAdapter = MsisdnChangeAdapter(requireContext(), viewModel, msisdnList)

        val layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        rvMsisdnChange.apply {
            adapter = msisdnAdapter
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            isNestedScrollingEnabled = true
        }
    }
}
