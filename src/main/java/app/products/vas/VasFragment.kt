/*
 * Shows a screen where the user switches a VAS setting on or off. The activity-scoped
 * ProductsViewModel pushes the current VasStatus, the matching radio button is checked, and the
 * save button works only while the selection differs from the last loaded or saved state.
 * onCreateView gets the view model and inflates the layout. onViewCreated then attaches the
 * observers, fills the texts, disables save and wires the navigation icons. Two booleans,
 * vasInitialState and vasNewState, carry state between the status observer, the radio group
 * listener and the save click. Each method and listener body runs in a try block that hands any
 * Throwable and its AspectJ join point to ErrorReporter, then rethrows it, so reporting never
 * swallows a failure.
 */
package app.products.vas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.ClickTracer
import app.core.ErrorReporter
import app.products.services.ProductsViewModel
import app.util.Event
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.VasStatus
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class VasFragment : BaseFragment() {

    /**
     * Set in onCreateView and read by the observers and click listeners. Because it is lateinit,
     * any use before onCreateView throws. It comes from the host activity's ViewModelProvider, so
     * the same instance is shared with anything else in that activity that asks for
     * ProductsViewModel.
     */
    private lateinit var viewModel: ProductsViewModel

    /**
     * Baseline selection that counts as unchanged. It is true when the last status received was
     * DOB_ENABLED, false for any other eligible status, and it is replaced by vasNewState after
     * each save.
     */
    private var vasInitialState: Boolean = false
    /**
     * Selection currently checked in the radio group. Only the checked-change listener writes it,
     * and the save click sends it to enableVAS.
     */
    private var vasNewState: Boolean = false

    companion object {

        /**
         * Builds a fragment with no arguments; every value this class shows arrives later through
         * the shared view model.
         */
        fun newInstance(): VasFragment {
            // The join point is made before the work, so if construction throws, ErrorReporter
            // gets the failing call's context before the same exception is rethrown.
            val joinPoint = Factory.makeJP(newInstanceJoinPoint, this, this)
            try {
                return VasFragment()
            } catch (cc: Throwable) {

                ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
                throw cc
            }
        }
        /**
         * Static join point descriptions, one per instrumented method. They are built once in the
         * companion init and reused by every Factory.makeJP call, so each execution only creates
         * the dynamic part.
         */
        private val newInstanceJoinPoint: JoinPoint.StaticPart
        private val onCreateViewJoinPoint: JoinPoint.StaticPart
        private val onViewCreatedJoinPoint: JoinPoint.StaticPart
        private val setupButtonsJoinPoint: JoinPoint.StaticPart
        private val setupObserversJoinPoint: JoinPoint.StaticPart
        private val setupStringsJoinPoint: JoinPoint.StaticPart
        private val setupTobiJoinPoint: JoinPoint.StaticPart
        private val showVasStatusJoinPoint: JoinPoint.StaticPart
        private val disabledButtonJoinPoint: JoinPoint.StaticPart
        private val enabledButtonJoinPoint: JoinPoint.StaticPart
        private val setUnavailableVASJoinPoint: JoinPoint.StaticPart
        private val setVASRadioGroupButtonJoinPoint: JoinPoint.StaticPart
        private val setupUIJoinPoint: JoinPoint.StaticPart
        init {
            // newInstance lives in the companion, so its signature is registered against the
            // companion class. The instance methods below use a second factory bound to
            // VasFragment itself.
            val companionFactory = Factory("VasFragment.kt", VasFragment.Companion::class.java)
            newInstanceJoinPoint = companionFactory.makeSJP("method-execution", companionFactory.makeMethodSig("11", "newInstance", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment\$Companion", "", "", "", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment"), 28)
            val factory = Factory("VasFragment.kt", VasFragment::class.java)
            setUnavailableVASJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "setUnavailableVAS", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 95)
            showVasStatusJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "showVasStatus", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "qa.vodafone.myvodafone.data.models.VasStatus", "status", "", "void"), 65)
            setVASRadioGroupButtonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "setVASRadioGroupButton", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 51)
            disabledButtonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "disabledButton", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 77)
            enabledButtonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "enabledButton", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 84)
            onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 0)
            onViewCreatedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewCreated", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 0)
            setupObserversJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setupObservers", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 139)
            setupButtonsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setupButtons", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 135)
            setupStringsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setupStrings", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 155)
            setupTobiJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setupTobi", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 176)
            setupUIJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setupUI", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment", "", "", "", "void"), 130)

        }
    }

    // Checks the radio button that matches the current VAS status and wires up the radio group.
    // Nothing is shown for customers who are not eligible.
    private fun showVasStatus(status: qa.vodafone.myvodafone.data.models.VasStatus)  {
        val joinPoint = Factory.makeJP(showVasStatusJoinPoint, this, this, status)
        try{
            // Example: DOB_ENABLED checks the activate button, and any status other than
            // NOT_ELIGIBLE and DOB_ENABLED falls to else and checks deactivate.
            when (status) {
                // Returning here leaves vasInitialState unchanged and never attaches the radio
                // group listener, so checking a button cannot enable save for such a customer.
                VasStatus.NOT_ELIGIBLE ->  {
                    // no action
                    return
                }
                VasStatus.DOB_ENABLED -> {
                    val rbActivate = requireView().findViewById<RadioButton>(R.id.rb_product_vas_activate)
                    rbActivate.isChecked = true
                }
                else -> {
                    val rbDeactivate =requireView().findViewById<RadioButton>(R.id.rb_product_vas_deactivate)
                    rbDeactivate.isChecked = true
                }
            }

            // On the first status, the button is checked before setVASRadioGroupButton attaches a
            // listener. That programmatic check never reaches the listener, so save stays
            // disabled.
            vasInitialState = (status == VasStatus.DOB_ENABLED)

            // Runs on every status delivery. setOnCheckedChangeListener replaces any earlier
            // listener, so the group never holds more than one.
            setVASRadioGroupButton()
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    // The save button is only enabled while the selection differs from the initial state.
    private fun setVASRadioGroupButton() {
        val joinPoint = Factory.makeJP(setVASRadioGroupButtonJoinPoint, this, this)
        try{

            val rgroupVas = requireView().findViewById<RadioGroup>(R.id.rg_product_vas)
            rgroupVas.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(rgroup: RadioGroup?, id: Int) {

                    // RadioGroup reports -1 when the check is cleared. That id and any unknown one
                    // fall back to vasInitialState, which leaves the button disabled.
                    vasNewState = when (id) {
                        R.id.rb_product_vas_activate -> true
                        R.id.rb_product_vas_deactivate -> false
                        else -> vasInitialState
                    }


                    // Worked example: a baseline of true comes from DOB_ENABLED. Picking
                    // deactivate gives false, which differs, so save is enabled. Picking activate
                    // again gives true, which equals the baseline, so save is disabled.
                    if (vasNewState != vasInitialState) {
                        enabledButton()
                    } else {
                        disabledButton()
                    }

                }
            })
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, arrayOf<Any?>(inflater, container, savedInstanceState))
        try{
            // The view model is scoped to the host activity rather than the fragment, so status
            // and view state outlive this fragment's view. The cast throws ClassCastException if
            // the host is not a BaseActivity, and that is reported and rethrown.
            viewModel = ViewModelProviders.of(context as BaseActivity)
                    .get<ProductsViewModel>(ProductsViewModel::class.java)
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.fragment_vas, container, false)
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val joinPoint = Factory.makeJP(onViewCreatedJoinPoint, this, this, view, savedInstanceState)
        try{
            // Observers are attached first, but LiveData delivers stored values only once the view
            // lifecycle reaches STARTED, which is after this method returns. So the texts and the
            // initially disabled save button are in place before showVasStatus can run.
            super.onViewCreated(view, savedInstanceState)
            setupObservers()
            setupStrings()
            setupButtons()
            setupTobi()
            setupUI()
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    //region Setup
    override fun setupButtons() {
        val joinPoint = Factory.makeJP(setupButtonsJoinPoint, this, this)
        try{
            // Save starts disabled with no click listener until the radio group listener finds a
            // difference from the baseline.
            disabledButton()
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    override fun setupObservers() {
        val joinPoint = Factory.makeJP(setupObserversJoinPoint, this, this)
        try{
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so the requireView calls reached from showVasStatus run only while a view exists.
            viewModel.vasStatus.observe(viewLifecycleOwner, object : Observer<Event<VasStatus>?> {
            override fun onChanged(it: Event<VasStatus>?) {
                val changeJoinPoint = Factory.makeJP(setupObservers1JoinPoint, this, this, it)
                try{
                    // The status is read through peekContent. A null event makes !! throw
                    // NullPointerException, which is reported with this listener's own join point
                    // and rethrown.
                    showVasStatus(it!!.peekContent())
                }catch(cc: Throwable){
                    ErrorReporter.aspectOf().afterThrowing(changeJoinPoint, cc)
                    throw cc
                }
            }

            // Each anonymous observer builds its own static join point in its init when the object
            // is created, so every setupObservers call creates new ones.
            private val setupObservers1JoinPoint: JoinPoint.StaticPart
            init {
                val factory = Factory("VasFragment.kt", javaClass)
                setupObservers1JoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onChanged", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment\$setupObservers\$1", "qa.vodafone.myvodafone.util.Event", "it", "", "void"), 140)
            }
        })

            viewModel.vasUnavailable.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(it: Boolean?) {
                val changeJoinPoint = Factory.makeJP(setupObservers2JoinPoint, this, this, it)
                try{
                    // Only true acts; false does nothing, and nothing in this class restores the
                    // normal texts once the outage state has been shown. A null value throws
                    // through !!.
                    if (it!!) {
                        setUnavailableVAS()
                    }
                }catch(cc: Throwable){
                    ErrorReporter.aspectOf().afterThrowing(changeJoinPoint, cc)
                    throw cc
                }
            }

            private val setupObservers2JoinPoint: JoinPoint.StaticPart
            init {
                val factory = Factory("VasFragment.kt", javaClass)
                setupObservers2JoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onChanged", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment\$setupObservers\$2", "java.lang.Boolean", "it", "", "void"), 144)
            }
        })

            viewModel.viewStates.observe(viewLifecycleOwner, object : Observer<ProductsViewModel.ProductsItemsViewState?> {
            override fun onChanged(it: ProductsViewModel.ProductsItemsViewState?) {
                val changeJoinPoint = Factory.makeJP(setupObservers3JoinPoint, this, this, it)
                try{
                    // Passes the loading flag of each view state to BaseFragment's isLoading; a
                    // null state throws through !!.
                    isLoading(it!!.isLoading)
                }catch(cc: Throwable){
                    ErrorReporter.aspectOf().afterThrowing(changeJoinPoint, cc)
                    throw cc
                }
            }

            private val setupObservers3JoinPoint: JoinPoint.StaticPart
            init {
                val factory = Factory("VasFragment.kt", javaClass)
                setupObservers3JoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onChanged", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment\$setupObservers\$3", "qa.vodafone.myvodafone.presentation.products.services.ProductsViewModel\$ViewState", "it", "", "void"), 150)
            }
        })
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    override fun setupStrings() {
        val joinPoint = Factory.makeJP(setupStringsJoinPoint, this, this)
        try{
            // Every label text is fetched from stringRes by key through getAndParseHtmlOrKey, not
            // taken from the layout, so changing a label means changing its key here.
            requireView().findViewById<TextView>(R.id.tv_others_vas_title).text =
                    stringRes.getAndParseHtmlOrKey("myusage.vas.title")

            requireView().findViewById<TextView>(R.id.tv_others_vas_subtitle).text =
                    stringRes.getAndParseHtmlOrKey("myusage.vas.subtitle")
            requireView().findViewById<TextView>(R.id.lbl_products_vas_title).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.title")

            requireView().findViewById<TextView>(R.id.txt_products_vas_subtitle).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.subtitle")

            // setUnavailableVAS later overwrites this label and its message with outage texts, so
            // these two keys show only until an unavailable signal arrives.
            requireView().findViewById<TextView>(R.id.lbl_products_vas_important).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.important")

            requireView().findViewById<TextView>(R.id.lbl_products_vas_important_message).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.important.note")

            // The radio buttons carry their own titles, while their subtitles sit in separate
            // TextViews beneath them.
            requireView().findViewById<RadioButton>(R.id.rb_product_vas_activate).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.activation.title")

            requireView().findViewById<TextView>(R.id.txt_products_vas_activate_subtitle).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.activation.subtitle")

            requireView().findViewById<RadioButton>(R.id.rb_product_vas_deactivate).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.deactivation.title")

            requireView().findViewById<TextView>(R.id.txt_products_vas_deactivate_subtitle).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.deactivation.subtitle")

            // The save button text is set here even though setupButtons, which runs next, decides
            // whether the button is enabled.
            requireView().findViewById<Button>(R.id.btnSaveChanges).text =
                    stringRes.getAndParseHtmlOrKey("myproducts.vas.save")
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    override fun setupTobi() {
        val joinPoint = Factory.makeJP(setupTobiJoinPoint, this, this)
        try{
            // Hands the screen's NestedScrollView to BaseFragment's setupTobiOnScroll.
            setupTobiOnScroll(requireView().findViewById<NestedScrollView>(R.id.sv_vas_bill_limit))
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }

    override fun setupUI() {
        val joinPoint = Factory.makeJP(setupUIJoinPoint, this, this)
        try{
            // Back and close lead to different view model calls, navigateBack and close
            // respectively.
            requireView().findViewById<ImageView>(R.id.iv_others_vas_back).setOnClickListener(object: View.OnClickListener {
            override fun onClick(it: View) {
                val clickJoinPoint = Factory.makeJP(setupUIBackClickJoinPoint, this, this, it)
                try{
                    // beforeClick runs before the view model call, so the tap is traced even if
                    // the call then throws.
                    ClickTracer.aspectOf().beforeClick(clickJoinPoint)
                    viewModel.navigateBack()
                }catch(cc: Throwable){
                    ErrorReporter.aspectOf().afterThrowing(clickJoinPoint, cc)
                    throw cc
                }
            }

            // Built each time setupUI creates this listener object, as with the observers above.
            private val setupUIBackClickJoinPoint: JoinPoint.StaticPart
            init {
                val factory = Factory("VasFragment.kt", javaClass)
                setupUIBackClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment\$setupUI\$1", "android.view.View", "it", "", "void"), 130)
            }
        })

            // Same pattern as the back icon; only the view id, the join point and the view model
            // call differ.
            requireView().findViewById<ImageView>(R.id.iv_others_vas_close).setOnClickListener(object: View.OnClickListener {
            override fun onClick(it: View) {
                val clickJoinPoint = Factory.makeJP(setupUICloseClickJoinPoint, this, this, it)
                try{
                    ClickTracer.aspectOf().beforeClick(clickJoinPoint)
                    viewModel.close()
                }catch(cc: Throwable){
                    ErrorReporter.aspectOf().afterThrowing(clickJoinPoint, cc)
                    throw cc
                }
            }

            private val setupUICloseClickJoinPoint: JoinPoint.StaticPart
            init {
                val factory = Factory("VasFragment.kt", javaClass)
                setupUICloseClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment\$setupUI\$2", "android.view.View", "it", "", "void"), 131)
            }
        })
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }
    }
    //endregion

    //region Utils
    private fun disabledButton() {
        val joinPoint = Factory.makeJP(disabledButtonJoinPoint, this, this)
        try{
            // Removing the listener as well as disabling the button means no save handler stays
            // attached while the selection matches the baseline.
            requireView().findViewById<Button>(R.id.btnSaveChanges).apply {
                isEnabled = false
                setOnClickListener(null)
            }
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }

    }

    private fun enabledButton() {
        val joinPoint = Factory.makeJP(enabledButtonJoinPoint, this, this)
        try{
            // Each enable attaches a new listener. It reads vasNewState when tapped, not when
            // created, so it always sends the latest selection.
            requireView().findViewById<Button>(R.id.btnSaveChanges).apply {

                isEnabled = true
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        val clickJoinPoint = Factory.makeJP(saveClickJoinPoint, this, this, it)
                        try {
                            ClickTracer.aspectOf().beforeClick(clickJoinPoint)
                            // Order matters. The request goes out with the chosen state, then that
                            // state becomes the baseline the radio listener compares against, then
                            // save is disabled until the selection changes again. Example:
                            // baseline false and user chose true; tapping save calls
                            // enableVAS(true), sets the baseline to true and turns the button off.
                            viewModel.enableVAS(vasNewState)

                            vasInitialState = vasNewState

                            disabledButton()
                        } catch (cc: Throwable) {
                            ErrorReporter.aspectOf().afterThrowing(clickJoinPoint, cc)
                            throw cc
                        }
                    }

                    private val saveClickJoinPoint: JoinPoint.StaticPart
                    init {
                        val factory = Factory("VasFragment.kt", javaClass)
                        // Registered under the class of this click listener object, separate from
                        // the join point of enabledButton itself.
                        saveClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.vas.VasFragment\$enabledButton\$\$inlined\$apply\$lambda\$1", "android.view.View", "it", "", "void"), 87)
                    }
                })
            }
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }

    }

    /**
     * Save is disabled first, so no change can be submitted while the outage message is shown.
     */
    private fun setUnavailableVAS(){
        val joinPoint = Factory.makeJP(setUnavailableVASJoinPoint, this, this)
        try{
            disabledButton()
            // The red colour needs a Context; when context is null the recolouring is skipped and
            // only the texts change.
            context?.let { context ->
                requireView().findViewById<TextView>(R.id.lbl_products_vas_important).setTextColor(ContextCompat.getColor(context,R.color.mva_red))
            }

            // Reuses the important-note label and its message to show the outage title and
            // subtitle, replacing what setupStrings put there.
            requireView().findViewById<TextView>(R.id.lbl_products_vas_important).text =
                stringRes.getAndParseHtmlOrKey("dob.outage.error.title")

            requireView().findViewById<TextView>(R.id.lbl_products_vas_important_message).text =
                stringRes.getAndParseHtmlOrKey( "dob.outage.error.subtitle")
        }catch(cc: Throwable){
            ErrorReporter.aspectOf().afterThrowing(joinPoint, cc)
            throw cc
        }

    }
    //endregion


}
