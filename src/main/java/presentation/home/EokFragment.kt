/*
 * Runs a two-phase screen: first an animated checklist of up to nine labels that appear one after
 * another, then a summary of billing and account sections with lists, tick icons and a close
 * button. Setup runs once from onActivityCreated. After that, the LiveData streams of EokViewModel
 * drive the view: section states fill the checklist, the ok flag picks the headline strings, and
 * resume data switches the screen to the summary. The checklist animation is a chain of callbacks
 * that share three counter fields, and it ends by calling fetchValues on the view model.
 * Navigation and messages go through the hosting activity, which must implement the imported
 * navigator interface.
 */
package presentation.home

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.home.adapter.EokSectionAdapter
import app.idm.login.LoginView as EokNavigator
import qa.vodafone.myvodafone.R.id as ViewIds
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.EokSectionState
import qa.vodafone.myvodafone.domain.entity.EokSections
import qa.vodafone.myvodafone.domain.entity.EokSubSectionEntity
import qa.vodafone.myvodafone.domain.entity.EokSubSections
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class EokFragment : BaseFragment() {

    private lateinit var viewModel: EokViewModel

    /**
     * Nine label slots, in layout order lbl_eok_check_1 to lbl_eok_check_9. A slot's index is both
     * its position in the checklist and the index that the animation counters use.
     */
    private lateinit var listTvChecks: List<TextView>

    /**
     * Subsections in the order their labels were placed, appended by addToSectionList; setupUI
     * creates it empty.
     */
    private lateinit var listChecks: MutableList<EokSubSections>

    /**
     * Two slide-in animations that alternate down the label slots; the end listener of each starts
     * the other on the next slot.
     */
    private lateinit var slideInToTopAnimation: Animation
    private lateinit var slideInToTopAnimation2: Animation

    /**
     * Index of the slot whose slide has just ended; advanced by one per finished slide.
     */
    var slideCount = 0

    /**
     * Count of finished raise-to-full-alpha animations. Each raise lasts the same 100 ms and they
     * start in slot order, so the count also names the slot whose raise just ended.
     */
    var raiseAlphaCount = 0

    /**
     * Count of finished dimming animations; when it reaches listTvChecks.size - 1 (8 with nine
     * slots), viewModel.fetchValues() is called.
     */
    var lowerAlphaCount = 0

    /**
     * Set in onAttach from the host context; while it is null, closeFragment and deep-link
     * messages do nothing.
     */
    private var navigator: EokNavigator? = null

//region init
    companion object {
        fun newInstance() = EokFragment()
    }

    // Called to have the fragment instantiate its user interface view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false so that the fragment framework adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_eok, container, false)
    }

    // Called when a fragment is first attached to its context.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the navigator; any other host fails fast with a RuntimeException
        // at attach time.
        if (context is EokNavigator) {
            navigator = context
        } else {
            throw RuntimeException("$context" + "must implement RequestOtpNavigator")
        }
    }

    // Called when the fragment's activity has been created and this fragment's view hierarchy instantiated.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered first, but LiveData only delivers to them once the fragment is
        // started, so setupUI below has filled listTvChecks before setupChecks can index it.
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()
        // Starts the screen in checklist mode with every label slot invisible; the slide chain
        // then reveals them one by one.
        showChecks()
    }
    override fun setupTobi() {}

    //endregion

    //region private methods
    @SuppressLint("FragmentLiveDataObserve")
    override fun setupObservers() {
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        viewModel = ViewModelProviders.of(this).get(EokViewModel::class.java)
        // A logged-out user causes a close request to go through the view model instead of closing
        // directly; the setup below still runs either way.
        if (!viewModel.isLoggedIn()) {
            viewModel.closeFragment()
        }
        viewModel.getEverythingIsOk().observe(this, Observer<Boolean> {
            setupIsOkStrings(it)
        })

        viewModel.getListSectionsStates().observe(this, Observer {
            setupChecks(it)
        })

        viewModel.getListSectionsResume().observe(this, Observer {
            setupResume(it)
        })

        // Deep-link events are not opened here; the host displays them through showMessage.
        viewModel.getDeepLinkClick().observe(this, Observer { deepLink ->
            navigator?.showMessage(deepLink)
        })

        viewModel.getCloseFragment().observe(this, Observer {
            closeFragment()
        })

        // Replaces the default greeting set in setupStrings each time the view model emits a
        // salutation.
        viewModel.getSalutationText().observe(this, Observer {
            requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_salutations).text = it
        })

        viewModel.setupUser()
        viewModel.trackEokAnalytics()
    }

    override fun setupStrings() {
        // Default greeting; the getSalutationText observer overwrites it once a value arrives.
        requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_salutations).text = getAndParseHtmlOrKey(stringRes, "home.header.morning")
        requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_just_checking).text = getAndParseHtmlOrKey(stringRes, "eok.check.line_2")
        requireView().findViewById<TextView>(ViewIds.lbl_eok_billing).text = getAndParseHtmlOrKey(stringRes, "eok.buckets.billing")
        requireView().findViewById<TextView>(ViewIds.lbl_eok_account).text = getAndParseHtmlOrKey(stringRes, "eok.buckets.account")
    }

    /**
     * cancel eok view onclick listener
     */
    override fun setupButtons() {
        // showChecks hides this button and showResume shows it, so closing by button is only
        // possible on the summary.
        requireView().findViewById<ImageView>(ViewIds.btn_cancel_eok).setOnClickListener {
            closeFragment()
        }
    }

    // method to setup all ui (not texts)
    override fun setupUI() {
        try {
            // The text color comes from a config string. Any exception from the lookup or from
            // Color.parseColor, which throws on formats it cannot parse, falls back to mva_white.
            val color = getValueOrKey(stringRes, "home.eok.color")
            setEokTextColor(Color.parseColor(color))
        } catch (e: Exception) {
            val color = resources.getColor(R.color.mva_white)
            setEokTextColor(color)
        }
        // Order matters: index 0 is the first slot that setupChecks fills and the first to slide
        // in.
        listTvChecks = listOf(
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_1),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_2),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_3),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_4),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_5),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_6),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_7),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_8),
                requireView().findViewById<TextView>(ViewIds.lbl_eok_check_9)
        )
        listChecks = mutableListOf()
    }

    // Color with received color from config.
    private fun setEokTextColor(color: Int) {
        requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_everything_ok).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_everything_checked).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_billing).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_account).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_1).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_2).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_3).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_4).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_5).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_6).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_7).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_8).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_check_9).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_just_checking).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_salutations).setTextColor(color)
    }

    /**
     * method to setup EOK strings depending on is_ok boolean.
     */
    private fun setupIsOkStrings(isOk: Boolean) {
        // The headline and the summary title switch together, so both reflect the same ok state.
        when {
            isOk -> {
                requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_everything_ok).text = getAndParseHtmlOrKey(stringRes, "eok.check.line_3.ok")
                requireView().findViewById<TextView>(ViewIds.lbl_eok_everything_checked).text = getAndParseHtmlOrKey(stringRes, "eok.resume.title.ok")
            }
            else -> {
                requireView().findViewById<TextView>(ViewIds.lbl_eok_checking_everything_ok).text = getAndParseHtmlOrKey(stringRes, "eok.check.line_3.not_ok")
                requireView().findViewById<TextView>(ViewIds.lbl_eok_everything_checked).text = getAndParseHtmlOrKey(stringRes, "eok.resume.title.not_ok")
            }
        }
    }

    // Label bucket
    private fun setupChecks(list: List<EokSubSectionEntity>) {

        // Each section-state emission switches back to checklist mode before relabeling the slots.
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_check).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_resume).visibility = View.GONE

        var iterator = 0
        // All six subsections start as SECTION_NOT_EXIST and only those in the incoming list
        // change. An empty list therefore leaves both headers out and writes no slot.
        val mapCheck = linkedMapOf<EokSubSections, EokSectionState>(
                EokSubSections.OUTSTANDING_BALANCE to EokSectionState.SECTION_NOT_EXIST,
                EokSubSections.OUT_OF_BUNDLE to EokSectionState.SECTION_NOT_EXIST,
                EokSubSections.FLEX to EokSectionState.SECTION_NOT_EXIST,
                EokSubSections.DATA to EokSectionState.SECTION_NOT_EXIST,
                EokSubSections.CALLS to EokSectionState.SECTION_NOT_EXIST,
                EokSubSections.BALANCE to EokSectionState.SECTION_NOT_EXIST
        )

        // If a subsection appears more than once, the state of the last entry wins.
        list.forEach {
            mapCheck[it.subSection] = it.state
        }

        // The billing header takes a slot only if at least one billing subsection exists. Example:
        // with OUT_OF_BUNDLE, DATA and CALLS present, slot 0 is the billing header, 1 out of
        // bundle, 2 the account header, 3 data and 4 calls, leaving iterator at 5.
        if (mapCheck[EokSubSections.OUTSTANDING_BALANCE] == EokSectionState.SECTION_NOT_EXIST && mapCheck[EokSubSections.OUT_OF_BUNDLE] == EokSectionState.SECTION_NOT_EXIST) {
            // hide header
        } else {
            // show billing header
            listTvChecks[iterator].text = getAndParseHtmlOrKey(stringRes, "eok.buckets.billing")
            iterator++
            if (mapCheck[EokSubSections.OUTSTANDING_BALANCE] != EokSectionState.SECTION_NOT_EXIST)
                // Billing items are placed in a fixed order, outstanding balance before out of
                // bundle, whatever the order of the incoming list.
                iterator = addToSectionList(EokSubSections.OUTSTANDING_BALANCE, iterator)
            if (mapCheck[EokSubSections.OUT_OF_BUNDLE] != EokSectionState.SECTION_NOT_EXIST)
                iterator = addToSectionList(EokSubSections.OUT_OF_BUNDLE, iterator)
        }

        // Two headers plus six subsections use at most 8 of the 9 slots, so iterator stays within
        // listTvChecks.
        if (mapCheck[EokSubSections.FLEX] == EokSectionState.SECTION_NOT_EXIST && mapCheck[EokSubSections.DATA] == EokSectionState.SECTION_NOT_EXIST && mapCheck[EokSubSections.CALLS] == EokSectionState.SECTION_NOT_EXIST && mapCheck[EokSubSections.BALANCE] == EokSectionState.SECTION_NOT_EXIST) {
            // hide header

        } else {
            // show account header
            listTvChecks[iterator].text = getAndParseHtmlOrKey(stringRes, "eok.buckets.account")
            iterator++
            if (mapCheck[EokSubSections.FLEX] != EokSectionState.SECTION_NOT_EXIST)
                iterator = addToSectionList(EokSubSections.FLEX, iterator)
            if (mapCheck[EokSubSections.DATA] != EokSectionState.SECTION_NOT_EXIST)
                iterator = addToSectionList(EokSubSections.DATA, iterator)
            if (mapCheck[EokSubSections.CALLS] != EokSectionState.SECTION_NOT_EXIST)
                iterator = addToSectionList(EokSubSections.CALLS, iterator)
            if (mapCheck[EokSubSections.BALANCE] != EokSectionState.SECTION_NOT_EXIST)
                iterator = addToSectionList(EokSubSections.BALANCE, iterator)

            // Continuing the example, slots 5 to 8 become GONE. This hiding happens only in the
            // branch where the account header is shown.
            for (i in iterator until listTvChecks.size) {
                listTvChecks[i].visibility = View.GONE
            }
        }

        // Assigned rather than started, so the fade-in plays when the container is next drawn.
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_check_top).apply {
            animation = AnimationUtils.loadAnimation(requireContext(), R.anim.abc_fade_in)
        }
        slideInToTopAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_from_bottom)
        slideInToTopAnimation2 = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_from_bottom)
        slideInToTopAnimation.repeatCount = 0
        // Cross-linking the listeners makes the pair alternate: A ends on slot n and starts B on
        // slot n+1, then B ends and starts A on slot n+2, and so on.
        slideInToTopAnimation.setAnimationListener(slideInAnimationListener(slideInToTopAnimation2))
        slideInToTopAnimation2.setAnimationListener(slideInAnimationListener(slideInToTopAnimation))

        // Starts the chain at slot 0; the listeners start every later slot.
        listTvChecks[0].startAnimation(slideInToTopAnimation)
    }

    /**
     * Writes the label for section into slot pos, records the section in listChecks and returns
     * the next free slot, pos + 1.
     */
    private fun addToSectionList(section: EokSubSections, pos: Int): Int {
        listChecks.add(section)
        // This when covers all six subsections as an expression, so a new enum value fails to
        // compile until it gets a key here.
        listTvChecks[pos].text = getAndParseHtmlOrKey(stringRes, when (section) {
            EokSubSections.OUT_OF_BUNDLE -> "eok.buckets.out_of_bundle"
            EokSubSections.OUTSTANDING_BALANCE -> "eok.buckets.outstanding_balance"
            EokSubSections.FLEX -> "eok.buckets.flex"
            EokSubSections.DATA -> "eok.buckets.data"
            EokSubSections.CALLS -> "eok.buckets.calls"
            EokSubSections.BALANCE -> "eok.buckets.balance"
        })
        return pos + 1
    }

    private fun closeFragment() {
        navigator?.navigateBack()
    }

    /**
     * Builds the end listener for one of the two slide animations; nextAnimation is the other one,
     * which gets started on the following slot.
     */
    private fun slideInAnimationListener(nextAnimation: Animation): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Slots that setupChecks set to GONE stay GONE; any other slot becomes visible
                // when its slide ends.
                if (listTvChecks[slideCount].visibility != View.GONE) listTvChecks[slideCount].visibility = View.VISIBLE
                // View.animate() returns the view's own ViewPropertyAnimator, so setListener here
                // replaces any earlier listener on that label.
                listTvChecks[slideCount].animate().apply {
                    interpolator = LinearInterpolator()
                    duration = 100
                    alpha(1f)
                    setListener(raiseAlphaAnimationListener())
                    start()
                }
                // The last slot starts nothing, which ends the chain. slideCount is incremented
                // only after this line, so above it still names the slot that just finished.
                if ((slideCount + 1) < listTvChecks.size) listTvChecks[slideCount + 1].startAnimation(nextAnimation)
                slideCount++
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        }
    }

    private fun raiseAlphaAnimationListener(): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Dims the slot back to 0.6 after a 75 ms pause. Setting the dimming listener on
                // the same per-view animator replaces this raise listener, so it does not fire
                // again for that label's dim.
                listTvChecks[raiseAlphaCount].animate().apply {
                    interpolator = LinearInterpolator()
                    duration = 80
                    alpha(0.6f)
                    startDelay = 75
                    setListener(lowerAlphaAnimationListener())
                    start()
                }

                raiseAlphaCount++
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        }
    }

    private fun lowerAlphaAnimationListener(): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // The count is compared with equality, so the fetch fires once, when the count
                // reaches 8 with nine slots.
                lowerAlphaCount++
                if (lowerAlphaCount == (listTvChecks.size - 1)) {
                    viewModel.fetchValues()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        }
    }

    // Resumen
    private fun setupResume(list: List<EokSubSectionEntity>) {
        // Hides the checklist and both section containers at once; the summary container appears
        // only after the checklist fade-out ends.
        showResume()

        // by default it is white
        var color = resources.getColor(R.color.mva_white)
        try {
            color = Color.parseColor(getValueOrKey(stringRes, "home.eok.color"))
        } catch (e: Exception) {
        }
        // cancel button (X)
        val cancelBtnDrawable = requireContext().getDrawable(R.drawable.ic_cancel)
        cancelBtnDrawable?.setTint(color)
        requireView().findViewById<ImageView>(ViewIds.btn_cancel_eok).setImageDrawable(cancelBtnDrawable)

        // icons of each header
        val iconBilling = requireContext().getDrawable(R.drawable.ic_file_white)
        val iconAccount = requireContext().getDrawable(R.drawable.ic_account_white)
        iconBilling?.setTint(color)
        iconAccount?.setTint(color)
        requireView().findViewById<ImageView>(ViewIds.img_eok_billing).setImageDrawable(iconBilling)
        requireView().findViewById<ImageView>(ViewIds.img_eok_account).setImageDrawable(iconAccount)

        // tick icon of account and billing
        val iconTick = requireContext().getDrawable(R.drawable.ic_tick_white)
        iconTick?.setTint(color)
        requireView().findViewById<ImageView>(ViewIds.img_eok_billing_tick).setImageDrawable(iconTick)
        // One tinted drawable instance is shared by both tick views.
        requireView().findViewById<ImageView>(ViewIds.img_eok_account_tick).setImageDrawable(iconTick)

        var hasAccount = false
        var hasBilling = false
        // A section's tick becomes INVISIBLE, keeping its space, if any of its subsections is in
        // SECTION_WARNING. The flags record which sections have any entries at all.
        list.forEach {
            if (it.subSection.section == EokSections.BILLING) {
                if (it.state == EokSectionState.SECTION_WARNING) requireView().findViewById<ImageView>(ViewIds.img_eok_billing_tick).visibility = View.INVISIBLE
                hasBilling = true
            } else if (it.subSection.section == EokSections.ACCOUNT) {
                if (it.state == EokSectionState.SECTION_WARNING) requireView().findViewById<ImageView>(ViewIds.img_eok_account_tick).visibility = View.INVISIBLE
                hasAccount = true
            }
        }

        if (hasBilling) {
            requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_billing).visibility = View.VISIBLE
            // The adapter receives the whole list, the section and the view model. Each emission
            // creates a new adapter and layout manager.
            var adapter = EokSectionAdapter(list, EokSections.BILLING, viewModel)
            var layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_eok_billing).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_eok_billing).adapter = adapter
            adapter.notifyDataSetChanged()
        }

        if (hasAccount) {
            requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_account).visibility = View.VISIBLE
            var adapter = EokSectionAdapter(list, EokSections.ACCOUNT, viewModel)
            var layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_eok_account).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_eok_account).adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    private fun showChecks() {
        requireView().findViewById<ImageView>(ViewIds.btn_cancel_eok).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_check).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_resume).visibility = View.GONE
        listTvChecks.forEach {
            // INVISIBLE rather than GONE keeps each slot's space, so the layout does not shift as
            // labels appear; setupChecks later sets unused ones to GONE.
            it.visibility = View.INVISIBLE
        }
    }

    private fun showResume() {
        requireView().findViewById<ImageView>(ViewIds.btn_cancel_eok).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_check).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_billing).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_account).visibility = View.GONE
        // When the checklist fade-out ends, the summary container is made visible and given a
        // fade-in.
        val animator = AnimationUtils.loadAnimation(requireContext(), R.anim.abc_fade_out).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_resume).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_resume).apply {
                        this.animation = AnimationUtils.loadAnimation(requireContext(), R.anim.abc_fade_in)
                    }
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
        }
        // The fade-out is attached to the checklist container, and the listener above reacts to
        // its end.
        requireView().findViewById<ConstraintLayout>(ViewIds.cc_eok_check).animation = animator
    }

//endregion
}
