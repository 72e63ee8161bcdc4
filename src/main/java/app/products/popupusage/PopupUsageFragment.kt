/*
 * Shows a usage popup that inflates a caller-chosen layout, lists plan entries inside the popup's
 * stub and loops a Lottie animation. The parameters arrive serialized in the arguments bundle and
 * are read in onCreate, before onCreateView needs their layout id. onActivityCreated sets up the
 * animation, then observers, buttons and the plan list; setupObservers assigns both view models,
 * which the plan list and the button handler read. View-state updates from PopupUsageViewModel
 * drive the title and button, while close events are forwarded to the host activity through
 * PopupUsageResponseListener.
 */
package app.products.popupusage

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.products.services.ProductsViewModel
import app.products.plan.adapters.PopupPlanAdapter
import app.core.strings.dpToPx
import app.core.strings.getAndParseHtmlOrKey
import app.util.Event
import app.util.AppConfig.LabeebAnimations
import app.products.popupusage.PopupUsageViewModel.ViewState
import com.airbnb.lottie.RenderMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.ProductsPlan
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.util.components.TobiPopup

class PopupUsageFragment : BaseFragment() {

    /**
     * Set from the host context in onAttach and cleared in onDetach, so closePopUp does nothing
     * once the fragment is detached.
     */
    private var listener: PopupUsageResponseListener? = null

    private lateinit var viewModel: PopupUsageViewModel

    private lateinit var productsViewModel: ProductsViewModel

    private lateinit var parameters: PopupUsageParameters

    /**
     * Created in onCreateView; it posts the delayed animation replays.
     */
    private lateinit var handler: Handler

    private lateinit var tobiPopup: TobiPopup

    companion object {

        @JvmStatic
        fun newInstance(parameters: PopupUsageParameters): PopupUsageFragment {

            return PopupUsageFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in onCreate.
                    putSerializable("BUNDLE_FEEDBACK_PARAMETERS", parameters)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is absent, parameters stays uninitialized, and reading it in onCreateView
        // throws.
        arguments?.getSerializable("BUNDLE_FEEDBACK_PARAMETERS")?.let {
            parameters = it as PopupUsageParameters
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        handler = Handler()
        // The layout comes from the parameters, so it must contain myUsageTobiPopup and
        // popup_usage_window_background, which are looked up later.
        return inflater.inflate(parameters.fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tobiPopup = view.findViewById(R.id.myUsageTobiPopup)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        populatePostpaidPlanBenefits(parameters.productsPlanList)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener, or attaching fails with a
        // RuntimeException.
        if (context is PopupUsageResponseListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement PopupListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun setupUI() {
        startAnimationPopup()
    }

    override fun setupButtons() {
        tobiPopup.buttonView.setOnClickListener {
            viewModel.onAction()
        }
    }

    override fun setupObservers() {
        // Scoped to this fragment, so these view models live only as long as the fragment does.
        productsViewModel = ViewModelProvider(this).get(ProductsViewModel::class.java)
        viewModel = ViewModelProvider(this).get(PopupUsageViewModel::class.java).apply {
            loadInitialParameters(parameters)
            viewState.observe(viewLifecycleOwner, Observer {
                render(it)
            })
            actionClosePopUp().observe(viewLifecycleOwner, Observer {
                // Events already marked as handled are skipped, so one close action is not
                // delivered twice.
                if (!it.hasBeenHandled) {
                    closePopUp(it)
                }
            })
        }
    }

    override fun setupStrings() {
    }

    override fun setupTobi() {
        baseActivityViewModel?.setPopupMode(true)
        baseActivityViewModel?.setTobiVisible(false)
    }

    @SuppressLint("SetTextI18n")
    fun populatePostpaidPlanBenefits(productsPlanList: List<ProductsPlan>) {
        tobiPopup.stubView.apply {
            layoutResource = R.layout.my_usage_popup_inner_layout
        }
        val inflatedView: View = tobiPopup.stubView.inflate()

        // More than six plans get a fixed 290dp list that scrolls. For example, 7 plans give a
        // 290dp list, while 6 plans wrap their content with overscroll turned off.
        if (productsPlanList.size > 6) {
            inflatedView.findViewById<RecyclerView>(R.id.rv_my_usage_popup).layoutParams.apply {
                height = requireContext().dpToPx(290)
            }
        } else {
            inflatedView.findViewById<RecyclerView>(R.id.rv_my_usage_popup).apply {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        val layoutManager = LinearLayoutManager(context)
        // If there is no user, the adapter gets UserType.UNKNOWN.
        val userType = productsViewModel.getUser()?.userType ?: UserType.UNKNOWN
        val adapter = PopupPlanAdapter(productsPlanList, userType)
        inflatedView.findViewById<RecyclerView>(R.id.rv_my_usage_popup)
            .apply {
                setHasFixedSize(true)
                this.layoutManager = layoutManager
                this.adapter = adapter
                isNestedScrollingEnabled = true
            }
    }

    private fun render(viewState: ViewState) {
        // Locale.ENGLISH keeps '.' as the separator, and "0.##" drops trailing zeros. For example,
        // 150.0 becomes "150", 99.5 stays "99.5" and 99.999 becomes "100".
        val decimalFormat = DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH))
        context?.let { context ->
            tobiPopup.titleView.text = viewState.planPrice?.run {
                getAndParseHtmlOrKey(
                    stringRes, "myusage.popup.title.with.price",
                    viewState.subtitle,
                    decimalFormat.format(this.toDouble())
                )
            } ?: getAndParseHtmlOrKey(
                stringRes, "myusage.popup.title",
                viewState.subtitle
            )

            with(tobiPopup.buttonView) {
                text = viewState.actionMessage
                // The button is hidden with GONE rather than INVISIBLE, so it takes no space.
                if (viewState.actionVisible)
                    visibility = View.VISIBLE
                else
                    visibility = View.GONE
            }

            // The outside-click listener is only attached when the flag is set, and it triggers
            // onDefaultAction rather than onAction.
            if (viewState.closeFeedBackWhenClickOutside) {
                requireView().findViewById<ConstraintLayout>(R.id.popup_usage_window_background).setOnClickListener {
                    onFinishPopup()
                }
            }
        }
    }

    private fun closePopUp(event: Event<PopupUsageResponse>) {
        // Passes the event's response to the host activity.
        listener?.onPopupUsageResult(event.peekContent())
    }

    private fun onFinishPopup() {
        viewModel.onDefaultAction()
    }

    private fun startAnimationPopup() {
        tobiPopup.lottieView.apply {
            setLabeebAnimation(LabeebAnimations.happy)
            setRenderMode(RenderMode.HARDWARE)
            enableMergePathsForKitKatAndAbove(true)
        }

        val happyListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Each time the animation ends it is replayed after one second, giving an endless loop
            // with a one-second pause.
            override fun onAnimationEnd(animation: Animator?) {
                handler.postDelayed({
                    tobiPopup.lottieView.playAnimation()
                }, 1000)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        }

        // Clearing earlier listeners first keeps repeated setupUI calls from stacking several
        // replay listeners.
        tobiPopup.lottieView.removeAllAnimatorListeners()
        tobiPopup.lottieView.addAnimatorListener(happyListener)

        // The first play is also delayed by one second, matching the pause between replays.
        handler.postDelayed({
            tobiPopup.lottieView.playAnimation()
        }, 1000)
    }

}
