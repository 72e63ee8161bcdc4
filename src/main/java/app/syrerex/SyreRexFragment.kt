/*
 * Drives a screen where the user picks a combination on two linked sliders and submits it, and
 * which can instead show an in-progress timer, a limit-reached notice, the active bundle or an
 * error. The host activity must implement SyreRexNavigator and supplies the SyreRexViewModel.
 * onActivityCreated computes the bill-cycle date text, builds the static UI and button handlers,
 * then subscribes to the view model's streams. Status results land in setup, which picks the state
 * and may request bundles; bundle, active-bundle, error and loading results each return through
 * their own observer. Every view is looked up through requireView on each call, so these methods
 * only work while the fragment's view exists.
 */
package app.syrerex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.ui.BaseFragment
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.SessionUseCase
import qa.vodafone.myvodafone.R.id as ViewIds
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SyreRexBundlesAttributes
import qa.vodafone.myvodafone.data.models.SyreRexBundlesResponse
import qa.vodafone.myvodafone.data.models.SyreRexStatusResponse
import qa.vodafone.myvodafone.presentation.syrerex.SyreRexActivity
import qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider

/**
 * Overrides the BaseFragment setup hooks and calls them itself from onActivityCreated, rather than
 * relying on the base class to do so.
 */
class SyreRexFragment : BaseFragment() {
    private lateinit var navigator: SyreRexNavigator
    /**
     * Declared lateinit because it needs appLanguage, so it is only built in onActivityCreated;
     * reading it before then throws.
     */
    private lateinit var expireDateFormatFullMonth: SimpleDateFormat

    /**
     * Despite its name this is a SessionUseCase over the shared session repository, and it
     * supplies both the user and the billing info.
     */
    private val flexRepository = SessionUseCase(SessionRepositoryImpl.instance)
    private val analyticsUseCase = AnalyticsUseCase.getInstance(SessionRepositoryImpl.instance)

    private lateinit var viewModel: SyreRexViewModel
    private lateinit var fragmentContext: Context
    /**
     * Stays empty when no billing info or bill-cycle date is available, and setup treats the empty
     * value as a reason to show the secondary warning.
     */
    private var billCycleDateText = ""

    /**
     * Read once, when the fragment object is constructed, so setup later sees this snapshot and
     * not any later value.
     */
    private val currentUser = flexRepository.getUserInfo().value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flex_allocation, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Because the view model is scoped to the activity, anything else that asks the same
        // activity for it gets this same instance and its state.
        viewModel = ViewModelProviders.of(activity as SyreRexActivity).get(
            SyreRexViewModel::class.java
        )
        // Uses the app language for month names and UTC so the shown day does not shift with the
        // device time zone.
        expireDateFormatFullMonth = SimpleDateFormat("d MMM", Locale(appLanguage))
        expireDateFormatFullMonth.timeZone = TimeZone.getTimeZone("UTC")

        val billinfo = flexRepository.getUserBillingInfo().value
        // DateFormat.format treats a Number as milliseconds since the epoch, so a bill-cycle value
        // of 0 formats as "1 Jan" in UTC. A null billing object or null date skips the block and
        // leaves the text empty.
        billinfo?.billCycleDate?.toDouble()?.let {
            billCycleDateText = expireDateFormatFullMonth.format(it)
        }

        val density = fragmentContext.resources.displayMetrics.density
        // The order matters: the bill-cycle text must be ready before setupObservers hands it to
        // the view model, and setupUI turns loading on and disables submit before any result can
        // arrive.
        setupUI()
        setupButtons()
        setupObservers()
        setupTobi()
    }

    /**
     * Runs before onActivityCreated in the fragment lifecycle, which is why fragmentContext is
     * already set when density is read there.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SyreRexNavigator) {
            navigator = context
            fragmentContext = context
        } else {
            // A host that is not a SyreRexNavigator fails at attach time instead of later, when
            // feedback is forwarded to the navigator.
            throw RuntimeException(context.toString() + "SyreRexNavigator")
        }
    }

    override fun setupButtons() {
        requireView().findViewById<TextView>(ViewIds.lbl_how_works).setOnClickListener {
            toggleHowItWorks()
        }
        requireView().findViewById<Button>(ViewIds.btn_flex_submit).setOnClickListener {
            // Submitting only asks the view model for confirmation; the button becomes usable only
            // once updateSubmitButtonStatus finds a changed slider.
            viewModel.syreRexActivateConfirmation()
        }
    }

    override fun setupObservers() {
        // The status request and bill-cycle setup are sent before the observers are attached, so
        // any result they post is picked up once observation starts.
        viewModel.getSyreRexStatus()
        viewModel.setupBillCicle(billCycleDateText)
        // Each observer reads its payload with peekContent and only acts while hasBeenHandled is
        // false.
        viewModel.getCheckStatusObserver().observe(this, Observer {
            if (!it.hasBeenHandled) {
                setup(it.peekContent())
            }
        })
        viewModel.getBundlesObserverCategory().observe(this, Observer {
            if (!it.hasBeenHandled) {
                setupBundles(it.peekContent())
            }
        })
        viewModel.getActiveBundlesObserver().observe(this, Observer {
            if (!it.hasBeenHandled) {
                setupActiveBuckets(it.peekContent())
            }
        })
        viewModel.getSendFeedback().observe(this, Observer {
            // Feedback is forwarded on every emission without the hasBeenHandled check the other
            // observers use.
            navigator.onFeedbackAsked(it.peekContent())
        })
        viewModel.getSetError().observe(this, Observer {
            if (!it.hasBeenHandled) {
                setupErrorUI(it.peekContent())
            }
        })
        viewModel.isLoading().observe(this, Observer {
            if (!it.hasBeenHandled) {
                isLoading(it.peekContent())
            }
        })
    }

    override fun setupStrings() {
        TODO("Not yet implemented")
    }

    override fun setupTobi() {
        // The base class's scroll hook receives the screen's scroll view here; it needs the view,
        // so this runs after setupUI.
        val vSV = requireView().findViewById<ScrollView>(ViewIds.sv_flex)
        setupTobiOnScroll(vSV)

    }

    override fun setupUI() {
        // Starts in the loading state with submit disabled; setupBundles, setupActiveBuckets,
        // setupErrorUI and the in-progress branch of setup are what turn loading off again.
        isLoading(true)
        requireView().findViewById<TextView>(ViewIds.lbl_how_works).text =
            stringRes.getAndParseHtmlOrKey("syrerex.how.title")
        requireView().findViewById<TextView>(ViewIds.lbl_how_works_desc).text =
            stringRes.getAndParseHtmlOrKey("syrerex.how.description")
        requireView().findViewById<Button>(ViewIds.btn_flex_submit).text =
            stringRes.getAndParseHtmlOrKey("syrerex.submit.button")
        requireView().findViewById<Button>(ViewIds.btn_flex_submit).isEnabled = false
        requireView().findViewById<TextView>(ViewIds.vw_data).text =
            stringRes.getAndParseHtmlOrKey("syrerex.max.data")
        requireView().findViewById<TextView>(ViewIds.vw_min).text =
            stringRes.getAndParseHtmlOrKey("syrerex.max.localmins")
        requireView().findViewById<TextView>(ViewIds.lbl_max_benefits_title).text =
            stringRes.getAndParseHtmlOrKey("syrerex.max.title")
    }

    /**
     * Shown when the user still has allocations left; it logs a subscription start and then
     * requests bundles with the DEACTIVATED argument.
     */
    fun setupNewAllocationUI() {
        analyticsUseCase.flexSubscriptionStart()
        requireView().findViewById<TextView>(ViewIds.lbl_how_works).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.lbl_how_works_desc).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_how).visibility = View.VISIBLE
        requireView().findViewById<Button>(ViewIds.btn_flex_submit).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.ic_how_arrow_down).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.ic_how_arrow_up).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.vw_how_works).visibility = View.INVISIBLE
        // The description is made visible above and then hidden here, so the section ends
        // collapsed, the same state the first branch of toggleHowItWorks produces.
        requireView().findViewById<TextView>(ViewIds.lbl_how_works_desc).visibility = View.GONE

        viewModel.getSyreRexBundles("DEACTIVATED")
    }

    fun toggleHowItWorks() {
        // The down arrow's visibility serves as the expanded flag: down arrow gone means expanded,
        // so this branch collapses, and the else branch expands.
        if (requireView().findViewById<ImageView>(ViewIds.ic_how_arrow_down).visibility == View.GONE) {
            requireView().findViewById<ImageView>(ViewIds.ic_how_arrow_down).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.ic_how_arrow_up).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.vw_how_works).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(ViewIds.lbl_how_works_desc).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(ViewIds.ic_how_arrow_down).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.ic_how_arrow_up).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.vw_how_works).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.lbl_how_works_desc).visibility =
                View.VISIBLE
        }
    }

    /**
     * Picks one of three states: in progress shows a countdown, zero remaining count shows the
     * limit warning and requests bundles with NO_ACTION, and anything else opens the
     * new-allocation flow. It first hides the error views, so a retry from setupErrorUI returns
     * here with a cleared screen.
     */
    fun setup(syreRexStatusResponse: SyreRexStatusResponse) {
        requireView().findViewById<TextView>(ViewIds.lbl_error).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.ic_error).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_error).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_4).visibility = View.GONE


        // Undoes the bold typeface that setupErrorUI applies to the same label.
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_1)
            .setTypeface(null, android.graphics.Typeface.NORMAL)

        if (syreRexStatusResponse.inProgress) {
            analyticsUseCase.flexSubscriptionInProgress()
            requireView().findViewById<TextView>(ViewIds.lbl_flex_error_1).text =
                stringRes.getAndParseHtmlOrKey("syrerex.inprogress.text1")

            requireView().findViewById<TextView>(ViewIds.lbl_flex_error_2).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.lbl_flex_error_2).text =
                stringRes.getAndParseHtmlOrKey("syrerex.inprogress.status")

            requireView().findViewById<TextView>(ViewIds.lbl_max_benefits_title).visibility =
                View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_error).visibility =
                View.VISIBLE

            // expiryTime must be present whenever inProgress is true; a null value makes the
            // non-null assertion throw.
            val millisecondsUntilExpire =
                Date(syreRexStatusResponse.expiryTime!!).time - Date().time

            requireView().findViewById<TextView>(ViewIds.lbl_flex_error_3).visibility = View.VISIBLE
            // If formatting the remaining milliseconds gives an empty string the less-than-one
            // text is shown; otherwise text2 is filled with the formatted value.
            requireView().findViewById<TextView>(ViewIds.lbl_flex_error_3).text =
                if (SimpleDateFormat("").format(millisecondsUntilExpire) == "") stringRes.getAndParseHtmlOrKey(
                    "syrerex.timer.less.one"
                ).toString() else stringRes.getAndParseHtmlOrKey(
                    "syrerex.inprogress.text2",
                    SimpleDateFormat("").format(millisecondsUntilExpire)
                )
            isLoading(false)
        } else {
            if (syreRexStatusResponse.remainingCount == 0) {
                requireView().findViewById<TextView>(ViewIds.lbl_flex_error_1).text =
                    stringRes.getAndParseHtmlOrKey("syrerex.max.warning", billCycleDateText)
                // Non-primary users, and users with no bill-cycle date, get the secondary warning
                // in place of the dated one. For example, a primary user with bill date "1 Jan"
                // keeps the first warning filled with "1 Jan". With no user loaded the first
                // warning stays.
                if (currentUser != null && (!currentUser!!.primary || billCycleDateText.isEmpty())) {
                    requireView().findViewById<TextView>(ViewIds.lbl_flex_error_1).text =
                        stringRes.getAndParseHtmlOrKey("syrerex.max.warning.secondary")
                }
                viewModel.getSyreRexBundles("NO_ACTION")
            } else {
                setupNewAllocationUI()
            }
        }
    }

    /**
     * Each map key is a category: unit.data fills slider_2 and also gives it a label, unit.locals
     * fills slider_1, and any other key is ignored. Labels, titles and button text come from the
     * first bucket, so each listed category needs at least one bucket or get(0) throws.
     */
    fun setupBundles(bundlesList: Map<String, ArrayList<SyreRexBundlesAttributes>>) {

        for ((categoryName, buckets) in bundlesList) {
            when(categoryName) {
                "unit.data" -> {
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).setup(buckets)
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).defineLabel(
                        stringRes.getValueOrKey(buckets.get(0).name)
                    )
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).setTitle(
                        stringRes.getValueOrKey(buckets.get(0).title)
                    )
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).setButtonText(
                        stringRes.getValueOrKey(buckets.get(0).slider)
                    )
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_2)
                        .setIcon(R.drawable.ic_data_black)
                }
                "unit.locals" -> {
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_1).setup(buckets)
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_1).setTitle(
                        stringRes.getValueOrKey(buckets.get(0).title)
                    )
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_1).setButtonText(
                        stringRes.getValueOrKey(buckets.get(0).slider)
                    )
                    requireView().findViewById<SyreRexSlider>(ViewIds.slider_1)
                        .setIcon(R.drawable.ic_landline_black)
                }
            }
        }

        // Moving one slider sets the paired value on the other slider
        requireView().findViewById<SyreRexSlider>(ViewIds.slider_1).notifyValueChanged = {
            viewModel.getOtherComboValue(it)?.let {
                requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).setComboPairValue(it)
                updateSubmitButtonStatus()
            }
        }
        requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).notifyValueChanged = {
            viewModel.getOtherComboValue(it)?.let {
                requireView().findViewById<SyreRexSlider>(ViewIds.slider_1).setComboPairValue(it)
                updateSubmitButtonStatus()
            }
        }
        // Touching either slider disables submit until a value change that has a pair re-runs
        // updateSubmitButtonStatus.
        requireView().findViewById<SyreRexSlider>(ViewIds.slider_1).clickedSlider = {
            requireView().findViewById<Button>(ViewIds.btn_flex_submit).isEnabled = false
        }
        requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).clickedSlider = {
            requireView().findViewById<Button>(ViewIds.btn_flex_submit).isEnabled = false
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.cl_sliders_card).visibility =
            View.VISIBLE

        isLoading(false)
    }

    /**
     * Submit is enabled when at least one slider reports a change, and disabled only when both
     * report none.
     */
    private fun updateSubmitButtonStatus() {
        requireView().findViewById<Button>(ViewIds.btn_flex_submit).isEnabled =
            requireView().findViewById<SyreRexSlider>(ViewIds.slider_1).hasChanged()
                    || requireView().findViewById<SyreRexSlider>(ViewIds.slider_2).hasChanged()
    }

    /**
     * The errorString is treated as a string key, not as display text, and the method hides the
     * sliders, the how-it-works section, the buckets and submit. Tapping the error icon shows
     * loading and asks for the status again, and that result runs setup, which hides these error
     * views.
     */
    fun setupErrorUI(errorString: String) {
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_1).text =
            stringRes.getAndParseHtmlOrKey("syrerex.new.error.title")
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_1)
            .setTypeface(null, android.graphics.Typeface.BOLD)

        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_4).text =
            stringRes.getAndParseHtmlOrKey(errorString)
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_4).visibility = View.VISIBLE


        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_2).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_3).visibility = View.GONE

        requireView().findViewById<Button>(ViewIds.btn_flex_submit).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.lbl_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.lbl_max_benefits_title).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_how).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_max_buckets).visibility = View.GONE

        requireView().findViewById<ImageView>(ViewIds.ic_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.lbl_error).text =
            stringRes.getAndParseHtmlOrKey("syrerex.new.error.refresh")

        isLoading(false)
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_sliders_card).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_error).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(ViewIds.ic_error).setOnClickListener {
            isLoading(true)
            viewModel.getSyreRexStatus()
        }
    }

    /**
     * Shows the current allocation section and logs the active-bundles event; the two secondary
     * labels are cleared first so text from an in-progress state does not linger.
     */
    fun setupActiveBuckets(activeBuckets: List<SyreRexBundlesResponse>) {
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_2).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_2).text = String.empty()
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_3).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.lbl_flex_error_3).text = String.empty()

        requireView().findViewById<ConstraintLayout>(ViewIds.cl_error).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_how).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.lbl_max_benefits_title).visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_max_buckets).visibility =
            View.VISIBLE
        requireView().findViewById<View>(ViewIds.vw_marginbottom).visibility = View.VISIBLE

        analyticsUseCase.flexActiveBundles()

        // An empty list makes the buckets block INVISIBLE rather than GONE, so it still takes up
        // its layout space.
        if (activeBuckets.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_max_buckets).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_max_buckets).visibility =
                View.VISIBLE
            // First attribute of the first bucket is data, the last one is local minutes
            requireView().findViewById<TextView>(ViewIds.vw_data).text = stringRes.getValueOrKey(
                activeBuckets.first().attributes.first().type
            )
            requireView().findViewById<TextView>(ViewIds.vw_min).text = stringRes.getValueOrKey(
                activeBuckets.first().attributes.last().type
            )
            // Only the first bucket is read. Each value is shown with its translated unit name
            // appended: a value "5" whose name key resolves to "GB" shows "5GB". With one
            // attribute, first and last are the same, so both rows show it.
            requireView().findViewById<TextView>(ViewIds.vw_data_value).text = activeBuckets.first().attributes.first().value + stringRes.getValueOrKey(activeBuckets.first().attributes.first().name)
            requireView().findViewById<TextView>(ViewIds.vw_min_value).text =
                activeBuckets.first().attributes.last().value + stringRes.getValueOrKey(activeBuckets.first().attributes.last().name)
        }
        // Ends the loading state that setupUI started, whether or not any buckets were shown.
        isLoading(false)
    }

}
