/*
 * Shows a vertical slider that lets the user pick one of a sorted list of bundle amounts and
 * reports the combo id paired with the chosen amount. setup fills the value list, the
 * amount-to-combo map and a TreeSet, builds one label per amount, then waits for layout to measure
 * the shape height before placing the thumb at the current amount. Amounts and pixel margins are
 * converted linearly over that height by getRelativeMargins and getRelativeValue. On release,
 * onSliderReleased snaps the raw amount to the nearest list member and calls
 * adjustGroundMarginAndValue, which animates the thumb, recolours the title and, for user moves,
 * posts the callback on the main-thread scope. setup must run before any conversion, since the
 * conversions read the first and last list entries.
 */
package qa.vodafone.myvodafone.presentation.syrerex.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import app.syrerex.listener.FlexSliderMarginAnimator
import app.syrerex.listener.FlexSliderTouchListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SyreRexBundlesAttributes

import java.util.NavigableSet
import java.util.TreeSet

import kotlin.jvm.internal.Ref
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The thumb is positioned by the top margin of the vBtnCenterAnchor view, so every position here
 * is a pixel offset from the top of the slider shape.
 */
class SyreRexSlider(private val ctx: Context, attributeSet: AttributeSet) :
    ConstraintLayout(ctx, attributeSet) {

    var clickedSlider: (() -> Unit)? = null
    /**
     * Receives (bundleType, comboId), and only for amounts that have a combo id, after a snap that
     * asks for the callback.
     */
    var notifyValueChanged: ((Pair<String, String>) -> Unit)? = null

    /**
     * Sorted copy of the amounts, used for floor and ceiling lookups; while it is still null, both
     * lookups give 0.
     */
    private var valueSet: NavigableSet<Int>? = null
    private var lastAmountScrooled = 0
    private var parentScroll: ViewGroup? = null
    private var layoutInflater: LayoutInflater? = null
    /**
     * Pixel scale of the display, falling back to 1 when resources are unavailable.
     */
    private var density = 1f
    private val animation = AnimationUtils.loadAnimation(
        MyVodafoneApp.instance,
        R.anim.alpha_increment
    )
    private val decrementAnimation = AnimationUtils.loadAnimation(
        MyVodafoneApp.instance,
        R.anim.alpha_decrement
    )
    /**
     * Stays 1 until setup's posted block replaces it with the measured height of
     * clSliderShapeBase; every amount-to-margin conversion scales by it.
     */
    private var shapeRealHeight = 1
    private val listOfBundleValues: ArrayList<Int> = arrayListOf()

    //HashMap <Amount, ComboId>
    private val comboIds: HashMap<Int, String> = hashMapOf()
    /**
     * Maps an amount to the wrapper holding its label, so the label under the current amount can
     * be hidden and shown again.
     */
    private val labelViews: HashMap<Int, ConstraintLayout> = hashMapOf()
    /**
     * Both stay -1 until setup's posted block runs, so hasChanged reports false until then.
     */
    private var initialAmount = -1
    private var currentAmount = -1
    /**
     * setupLabels overwrites this with the inflated label's layout height, which
     * setNextGroundMargin uses as a bottom correction.
     */
    private var labelHeight = (20 * density).toInt()
    private var unitSuffix = ""
    private var bundleType = ""
    /**
     * With a SupervisorJob, a failing callback coroutine does not cancel the scope or later
     * launches.
     */
    private val job: Job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    private var sliderButtonLayout: ConstraintLayout
    private var rootView: View

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(
            R.layout.syrerex_slider,
            this,
            true
        )
        // The slider stays hidden until setup makes it visible.
        rootView.visibility = INVISIBLE
        density = ctx?.resources?.displayMetrics?.density ?: 1f
        sliderButtonLayout = this.findViewById(R.id.clSliderButton)
        loadCustomTypeFaces()
        setupSliderListener()
    }

    private fun setValidAmountByGivenList(nextMarginTop: Float) {

        // For the set {5, 10, 20}, an input of 7 gives floor 5 and ceiling 10; since 2 < 3, it
        // snaps to 5.
        val amount = nextMarginTop.roundToInt()
        val amountTop = valueSet?.floor(amount) ?: 0
        val amountBottom = valueSet?.ceiling(amount) ?: 0

        // The comparison is strict, so a tie goes to the upper amount: 7.5 snaps to 10. An input
        // equal to a member has floor and ceiling both equal to that member.
        val closestValue =
            if ((nextMarginTop - amountTop) < (amountBottom - nextMarginTop)) amountTop else amountBottom

        adjustGroundMarginAndValue(closestValue.toFloat())
    }

    private fun setupComboPosition(comboValue: Float) {
        // Passes false, so placing a combo value from code moves the thumb without firing
        // notifyValueChanged.
        adjustGroundMarginAndValue(comboValue, false)
    }

    private fun setupInitialPosition(initialValue: Int) {

        val selectAmount = findViewById<TextView>(R.id.tvSelectedValueTitle)
        selectAmount.text = "$initialValue $unitSuffix"

        animateLabelsVisibility(this.initialAmount)
        // Sets the anchor margin at once by adding the mapped margin to the existing one, before
        // the animated adjust to the same amount.
        setNextGroundMargin(getRelativeMargins(initialValue.toFloat()))
        adjustGroundMarginAndValue(initialValue.toFloat(), false)
    }

    private fun setupLabels(listOfBundleValues: List<Int>) {
        val labelsSliderLayout: ConstraintLayout =
            findViewById(R.id.clValuesLabels)
        // Clearing first lets setup call this twice, before and after layout, without duplicating
        // labels.
        labelsSliderLayout.removeAllViews()

        for ((index, value) in listOfBundleValues.withIndex()) {

            val constraintLayout = ConstraintLayout(ctx)
            constraintLayout.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            layoutInflater = ctx.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater

            layoutInflater?.let { inflater ->
                val viewLabel: View = inflater.inflate(
                    R.layout.syrerex_slider_labels,
                    this.findViewById(R.id.clValuesLabels),
                    false
                )

                val params =
                    viewLabel.layoutParams as ConstraintLayout.LayoutParams
                // Records the height declared by the label layout, which setNextGroundMargin
                // divides by the number of amounts.
                labelHeight = params.height

                val nextTopMargin: Int =
                    if (index == 0) 0 else getRelativeMargins(value.toFloat()).roundToInt()

                params.width = this.findViewById<ConstraintLayout>(R.id.clValuesLabels).width
                val oldMargins = viewLabel.layoutParams as? ViewGroup.MarginLayoutParams
                params.setMargins(
                    oldMargins?.leftMargin ?: 0,
                    nextTopMargin,
                    oldMargins?.rightMargin ?: 0,
                    oldMargins?.bottomMargin ?: 0
                )

                viewLabel.layoutParams = params

                val amountLabel = viewLabel.findViewById<TextView>(R.id.tvBundleLabel)
                amountLabel.text = "$value$unitSuffix"
                val tvBundleLabel = viewLabel.findViewById<TextView>(R.id.tvBundleLabel)
                tvBundleLabel.ellipsize = TextUtils.TruncateAt.END

                // ConstraintSet.connect needs a real view id; tag and id are offset by index so
                // that each label is distinct.
                viewLabel.id = index + 2000
                viewLabel.tag = index + 3000

                constraintLayout.addView(viewLabel)

                val set = ConstraintSet()
                // The clone is taken after addView, so the set already knows about the label it is
                // going to constrain.
                set.clone(constraintLayout)

                set.connect(
                    viewLabel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
                set.connect(

                    viewLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
                )
                set.connect(

                    constraintLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
                set.connect(

                    constraintLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
                )
                set.connect(

                    constraintLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START
                )
                this.findViewById<ConstraintLayout>(R.id.clValuesLabels).addView(
                    constraintLayout
                )
                set.applyTo(constraintLayout)
                constraintLayout.setConstraintSet(null)

                // The label under the current amount is hidden, because the selected-value title
                // shows it instead.
                if (value == currentAmount) {
                    constraintLayout.visibility = INVISIBLE
                }
                // Keyed by amount, so a repeated amount or a second build replaces the earlier
                // wrapper.
                labelViews[value] = constraintLayout
            }
        }
    }

    /**
     * When the user is scrolling the bar, we call this method to give the user the exact range though the offset provided
     */
    fun getRelativeValue(sliderPosition: Float): Float {
        // Linear map from a pixel offset to an amount: with a height of 400 and amounts 1 to 21,
        // an offset of 100 gives 0.25 × 20 + 1 = 6, a value that is not yet snapped.
        return (sliderPosition / shapeRealHeight) *
                (listOfBundleValues.last() - listOfBundleValues[0]) + listOfBundleValues[0]
    }


    fun animateLabelsVisibility(nextValueToDisplay: Int) {

        // Nothing happens when the amount is unchanged. Otherwise the new amount's label is hidden
        // and the previous one is shown again before currentAmount moves.
        if (nextValueToDisplay != this.currentAmount) {

            labelViews[nextValueToDisplay]?.visibility = INVISIBLE
            labelViews[currentAmount]?.visibility = VISIBLE

            val selectAmount = findViewById<TextView>(R.id.tvSelectedValueTitle)
            selectAmount.text = "$nextValueToDisplay $unitSuffix"

            this.currentAmount = nextValueToDisplay
        }
    }

    fun callBackSelectedValue(nextValueToDisplay: Int) {
        // Amounts without a combo id are silently not reported.
        comboIds[nextValueToDisplay]?.let {
            notifyValueChanged?.invoke(Pair(bundleType, it))
        }
    }

    fun changeAmountTitleText(nextValueToDisplay: Int) {

        // Updates the label visibility and currentAmount; the title text is rewritten below even
        // when the amount did not change.
        animateLabelsVisibility(nextValueToDisplay)

        val selectAmount = findViewById<TextView>(R.id.tvSelectedValueTitle)
        selectAmount.text = "$nextValueToDisplay $unitSuffix"

        // The title, button text and value line turn gray at the initial amount and amber at any
        // other amount, so the user sees whether the selection differs from the current one.
        val color = if (nextValueToDisplay == initialAmount) {
            R.color.mva_gray_dark
        } else {
            R.color.mva_amber
        }

        val textColor = ContextCompat.getColor(ctx, color)

        findViewById<TextView>(R.id.tvSelectedValueTitle).setTextColor(textColor)
        findViewById<TextView>(R.id.clSliderButtonText).setTextColor(textColor)

        val drawable = if (nextValueToDisplay == initialAmount) {
            R.drawable.bg_slider_gray_very_dark_rounded_edges
        } else {
            R.drawable.bg_slider_amber_rounded_edges
        }
        findViewById<ConstraintLayout>(R.id.clSliderValueLine).background =
            ContextCompat.getDrawable(
                ctx,
                drawable
            )
    }

    fun setComboPairValue(comboPairValue: Int) = setupComboPosition(comboPairValue.toFloat())

    fun setIcon(sliderIcon: Int) {
        findViewById<ImageView>(R.id.ivSliderIcon).setImageResource(sliderIcon)
    }

    fun getValidAmountByGivenList(nextMarginTop: Float): Int {
        // Same nearest-member rule as the private snap, but it only returns the amount and does
        // not move the thumb: with {5, 10, 20}, an input of 16 gives 20, because 4 < 6.
        val amount = nextMarginTop.roundToInt()
        val amountTop = valueSet?.floor(amount) ?: 0
        val amountBottom = valueSet?.ceiling(amount) ?: 0

        return if ((nextMarginTop - amountTop) < (amountBottom - nextMarginTop)) amountTop else amountBottom
    }

    /**
     * This method restrict the values inside the a range, being the ground the last element on the list
     * and the top-the  summation of, the size of the shape - size of the slider thumb in order to lock it inside the shape
     * and a correction factor which is the size of the last label
     */
    fun setNextGroundMargin(moviment: Float): Float {

        val layoutParams =
            this.findViewById<ConstraintLayout>(R.id.vBtnCenterAnchor).layoutParams as ConstraintLayout.LayoutParams

        val oldMargins = this.findViewById<ConstraintLayout>(R.id.vBtnCenterAnchor)
            .layoutParams as? ViewGroup.MarginLayoutParams

        // The new margin is the current anchor margin plus the drag delta. It is capped at shape
        // height + half the thumb − labelHeight / number of amounts, then half the thumb is
        // subtracted and the result floored at 0. With height 400, thumb 60, label 40 and 4
        // amounts, a margin of 100 and a delta of 50 give min(150, 420) − 30 = 120.
        val nextTopMargin = (moviment + (oldMargins?.topMargin ?: 0))
        val nextTopMarginHandler =
            max(
                min(
                    nextTopMargin,
                    this.findViewById<ConstraintLayout>(R.id.clSliderShapeBase).height + (sliderButtonLayout.height / 2).toFloat() - labelHeight / listOfBundleValues.size
                ) - sliderButtonLayout.height / 2,
                0f
            )

        layoutParams.topMargin = nextTopMarginHandler.roundToInt()
        this.findViewById<ConstraintLayout>(R.id.vBtnCenterAnchor).layoutParams = layoutParams

        return nextTopMarginHandler
    }

    /**
     * this method takes the current position and adjust the slider scroller to fit the bar in that point
     * with animation
     */
    fun adjustGroundMarginAndValue(
        relativeValue: Float,
        isComboAdjust: Boolean? = true
    ): Float {
        // Converts the amount to a pixel offset and hands it to FlexSliderMarginAnimator as its
        // target.
        val nextTopMargin = getRelativeMargins(relativeValue)

        FlexSliderMarginAnimator(slider = this, targetMarginDp = nextTopMargin).run()

        // The callback is launched on the main dispatcher, so it runs after this call returns and
        // after the title has been updated. The float amount is truncated by toInt, so 7.9 reports
        // 7.
        if (isComboAdjust == true) {
            coroutineScope.launch {
                callBackSelectedValue(relativeValue.toInt())
            }
        }
        changeAmountTitleText(relativeValue.toInt())

        return nextTopMargin
    }

    /**
     * Mapping a value to margin-top pixel
     */
    fun getRelativeMargins(lableValue: Float): Float {
        // The inverse of getRelativeValue: with amounts 1 to 21 and a height of 400, amount 6
        // gives (6 − 1) / 20 × 400 = 100.
        val totalRange = (listOfBundleValues.last() - listOfBundleValues[0])
        val offSetRangeValueStart = (lableValue - listOfBundleValues[0]) / totalRange
        return offSetRangeValueStart * shapeRealHeight
    }

    private fun loadCustomTypeFaces() {
        Typeface.createFromAsset(ctx.assets, "fontAssets/vdf_bold.ttf")
        Typeface.createFromAsset(ctx.assets, "fontAssets/vdf_regular.ttf")
    }

    private fun setupSliderListener() {
        // A mutable float box that the touch listener holds as its own running drag state.
        val moviment = Ref.FloatRef()
        moviment.element = 0f
        sliderButtonLayout.setOnTouchListener(
            FlexSliderTouchListener(this, moviment)
        )
    }

    private fun getScrollableParentView(): View? {
        var view: View = this
        // Walks up the view tree until the first ScrollView, RecyclerView or NestedScrollView
        // ancestor, and returns null if it reaches the root without one.
        while (view.parent != null && view.parent is View) {
            val parent = view.parent as View
            if (parent is ScrollView || parent is RecyclerView
                || parent is NestedScrollView
            ) {
                return parent
            }
            view = parent
        }
        return null
    }

    private fun setButtonBackground(sliderButton: ConstraintLayout) {
        sliderButton.background =
            ContextCompat.getDrawable(
                ctx,
                R.drawable.bg_slider_white_rounded_edges
            )
    }

    fun defineLabel(label: String) {
        this.unitSuffix = label
    }

    fun setTitle(sliderTitle: String) {
        val title = this.findViewById<TextView>(R.id.tvBundleName)
        title.text = sliderTitle
    }

    /** The thumb's drawing cache, dropped while it moves. */
    fun clearCachedImage(view: View) = view.destroyDrawingCache()

    fun getParentScrollView(): ViewGroup? = parentScroll

    /** The thumb let go at [sliderValue]: it snaps to the nearest bundle value, which is reported to the pair. */
    fun onSliderReleased(sliderValue: Float) = setValidAmountByGivenList(sliderValue)

    fun hasChanged(): Boolean {
        // Compares the amounts, not the thumb position, so dragging away and back to the initial
        // amount counts as unchanged.
        return currentAmount != initialAmount
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resolved on every attach and cached for getParentScrollView, since the ancestors are
        // only known once the view is in a window.
        parentScroll = getScrollableParentView() as ViewGroup?
    }

    fun setButtonText(btnText: String) {
        val textvalueSlider = this.findViewById<TextView>(R.id.clSliderButtonText)
        textvalueSlider.text = btnText
    }

    fun setup(amountRange: ArrayList<SyreRexBundlesAttributes>) {

        // Defaults to 0 when no entry is flagged as current; if several are flagged, the last one
        // wins.
        var initialValue = 0
        // Reading index 0 means setup needs at least one entry.
        this.bundleType = amountRange[0].type
        val list = arrayListOf<Int>()
        amountRange.forEachIndexed { index, value ->
            comboIds[value.value.toInt()] = value.comboId
            list.add(value.value.toInt())
            if (value.isCurrentValue) initialValue = value.value.toInt()
        }

        // The ascending order is what makes the first entry the top of the range and the last
        // entry the bottom.
        if (list.size > 1) list.sort()
        this.listOfBundleValues.addAll(list)
        this.valueSet = TreeSet(this.listOfBundleValues)

        val totalRange = (this.listOfBundleValues.last() - this.listOfBundleValues[0]) /
                max(listOfBundleValues.lastIndex, 1)

        // This first build runs before layout, so the label widths and margins can be off. The
        // posted block rebuilds them once sizes are known.
        setupLabels(listOfBundleValues)
        // Runs after the shape has been laid out, so its height is real before any amount is
        // mapped to a margin.
        findViewById<ConstraintLayout>(R.id.clSliderShapeBase).post {

            this.shapeRealHeight = findViewById<ConstraintLayout>(R.id.clSliderShapeBase).height

            /* getting the old value */
            this.initialAmount = initialValue
            this.currentAmount = this.initialAmount
            this.lastAmountScrooled = this.currentAmount

            /* create the labels for each value starting from top to bottom */
            setupLabels(listOfBundleValues)

            setupInitialPosition(initialValue)
        }

        // Shown right away; the thumb and the labels settle once the posted block runs.
        rootView.visibility = VISIBLE
    }

    companion object {
        // Static parts of the join points the thumb's touch listener reports its calls under
        private val factory = Factory("SyreRexSlider.kt", SyreRexSlider::class.java)
        /**
         * Each entry names one public slider method together with its parameter type, parameter
         * name and return type.
         */
        @JvmField val setNextGroundMarginJoinPoint: JoinPoint.StaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setNextGroundMargin", "qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider", "float", "moviment", "", "float"), 0)
        @JvmField val getRelativeValueJoinPoint: JoinPoint.StaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getRelativeValue", "qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider", "float", "sliderPosition", "", "float"), 0)
        @JvmField val getValidAmountByGivenListJoinPoint: JoinPoint.StaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getValidAmountByGivenList", "qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider", "float", "nextMarginTop", "", "int"), 0)
        @JvmField val changeAmountTitleTextJoinPoint: JoinPoint.StaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "changeAmountTitleText", "qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider", "int", "nextValueToDisplay", "", "void"), 0)
    }
}
