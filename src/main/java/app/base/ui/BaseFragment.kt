/*
 * Gives each screen an activity-scoped view model and places a floating "Tobi" overlay according
 * to how close a scrollable container is to its bottom. onAttach fetches the shared view model,
 * the app language and the input method manager. setupTobiOnScroll stores one ScrollView,
 * RecyclerView or NestedScrollView and registers layout and scroll listener objects built from it
 * and this fragment. Because these are kept in fields, removeObserver can detach them in
 * onDestroyView and reAddListenerViewTreeObserver can attach them again. Loading, keyboard,
 * navigation and Lottie helpers forward to the view model or platform services.
 */
package app.base.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.LanguageUseCase
import app.util.AppConfig
import com.airbnb.lottie.LottieAnimationView
import androidx.lifecycle.ViewModelProviders
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import qa.vodafone.myvodafone.presentation.home.HomeActivity

abstract class BaseFragment : Fragment(),
    BaseContract {
    companion object {
        const val VISIBLE = View.VISIBLE
        const val INVISIBLE = View.INVISIBLE
        const val GONE = View.GONE
    }

    private var imm: InputMethodManager? = null

    var baseActivityViewModel: BaseActivityViewModel? = null

    /**
     * appLanguage starts from this use case at construction and is replaced in onAttach by the
     * view model's value when an activity is present.
     */
    private var languageUseCase: LanguageUseCase =
        LanguageUseCase(SessionRepositoryImpl.getInstance(), null)
    var appLanguage: String = languageUseCase.getAppLanguage()

    val stringRes : Map<String, String> = AppConfig.getStrings()
    val englishStringRes : Map<String, String> = AppConfig.getEnglishStrings()

    val imagesRes : Map<AppConfig.ImageKey, Drawable> = AppConfig.getImages()

    /**
     * Both maps are nullable, and setLabeebAnimation returns early when both are null.
     */
    var animationRes : Map<AppConfig.LabeebAnimations, String>? = AppConfig.getAnimations()
    var defaultAnimationRes :  Map<AppConfig.LabeebAnimations, String>? = AppConfig.getDefaultAnimations()


    /**
     *
     * Set up Observers and live data to listen for live updates based in MVVM architecture.
     *
     */
    protected abstract fun setupObservers()

    protected abstract fun setupTobi()

    /**
     *
     * Set up the ui components/item in each fragment
     *
     */
    abstract fun setupUI()


    protected abstract fun setupButtons()

    abstract fun setupStrings()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            // Scoping to the host activity means every fragment in that activity receives the same
            // BaseActivityViewModel instance.
            baseActivityViewModel = ViewModelProviders.of(it).get(BaseActivityViewModel::class.java)
            baseActivityViewModel?.let {
                appLanguage = it.getAppLanguage()
            }
            imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeObserver()
    }


    /**
     * Only setupTobiOnScroll assigns these three fields, so callers must check isInitialized
     * before touching them.
     */
    internal lateinit var viewGroup: ViewGroup
    internal lateinit var globalObserver: ViewTreeObserver.OnGlobalLayoutListener
    internal lateinit var scrollObserver: ViewTreeObserver.OnScrollChangedListener


    fun reAddListenerViewTreeObserver(){

        // Re-adding needs the container and both listeners, so it does nothing until
        // setupTobiOnScroll has run.
        if (!::viewGroup.isInitialized || !::globalObserver.isInitialized || !::scrollObserver.isInitialized)
            return

        viewGroup.viewTreeObserver.addOnGlobalLayoutListener(globalObserver)
        viewGroup.viewTreeObserver.addOnScrollChangedListener(scrollObserver)
        baseActivityViewModel?.visibilityOfTobiFragment(true)
    }

    fun removeObserver() {
        // Checking viewGroup alone relies on setupTobiOnScroll assigning all three fields
        // together.
        if (!::viewGroup.isInitialized )
            return
        viewGroup.viewTreeObserver.removeOnGlobalLayoutListener(globalObserver)
        viewGroup.viewTreeObserver.removeOnScrollChangedListener(scrollObserver)
        baseActivityViewModel?.visibilityOfTobiFragment(true)
    }


    fun setupTobiOnScroll(viewGroup: ViewGroup?) {
        // A null container or any other ViewGroup type leaves the fields unchanged and registers
        // no listeners.
        if (viewGroup == null || (viewGroup !is ScrollView && viewGroup !is RecyclerView && viewGroup !is NestedScrollView))
            return
        this.baseActivityViewModel?.makeTobiInvisible(true)
        this.baseActivityViewModel?.visibilityOfTobiFragment(true)
        // This flag starts as true and is handed only to the global layout listener.
        val layoutFlag = AtomicReference<Boolean?>(true)
        this.viewGroup = viewGroup
        this.globalObserver = TobiGlobalLayoutListener(viewGroup, layoutFlag, this)

        this.scrollObserver = TobiScrollListener(viewGroup, this)

        viewGroup.viewTreeObserver.addOnGlobalLayoutListener(this.globalObserver)

        viewGroup.viewTreeObserver.addOnScrollChangedListener(this.scrollObserver)
    }

    // Positions Tobi by the remaining scroll distance (in dp thresholds 220 and 200).
    internal fun setupTobiOnLayoutChange(currentHeight: Int, bottomHeight: Int) {


        // Without a context the density falls back to 1, so the thresholds become 220 and 200 raw
        // pixels.
        val density = context?.resources?.displayMetrics?.density?:1f

        val heightDiff = bottomHeight - currentHeight

        // With density 2, bottom 2000 and current 2000, Tobi goes to position 0 and is shown. At
        // current 1500 the gap is 500, which is above 440, so the position stays and Tobi is
        // hidden only if its fragment is closed. At current 1580 the gap is 420: Tobi moves to 420
        // and is hidden because 420 > 400. At 1600 it moves to 400 and stays visible.
        if (currentHeight >= bottomHeight) {
            baseActivityViewModel?.setPositionTobi(0f)
            baseActivityViewModel?.makeTobiInvisible(false)

        } else if (heightDiff > (220 * density)) {

            if (baseActivityViewModel?.isTobiFragmentClosed() == true)
                baseActivityViewModel?.makeTobiInvisible(true)

        } else {
            baseActivityViewModel?.setPositionTobi(heightDiff.toFloat())
            baseActivityViewModel?.makeTobiInvisible(heightDiff > (200 * density))
        }
    }

    fun isLoading(visibility: Boolean) {
        baseActivityViewModel?.setLoading(visibility,null)
    }

    fun isLoading(visibility: Boolean, stringLoading: String?) {
        baseActivityViewModel?.setLoading(visibility,stringLoading)
    }

    /**
     * Gives the full content height: the RecyclerView's total scroll range, or the first child's
     * bottom for scroll views. It returns 0 for null.
     */
    internal fun bottomHeight(viewGroup: ViewGroup?): Int {
        return viewGroup?.let {
            if (viewGroup is RecyclerView)
                viewGroup.computeVerticalScrollRange()
            else // scrollView
                viewGroup.getChildAt(0).bottom
        } ?: 0
    }

    /**
     * Gives the bottom edge of the visible window in content pixels. This is the scroll offset
     * plus the visible extent, or the view height plus scrollY.
     */
    internal fun currentHeight(viewGroup: ViewGroup?): Int {
        return viewGroup?.let {
            if (viewGroup is RecyclerView) {
                viewGroup.computeVerticalScrollOffset() + viewGroup.computeVerticalScrollExtent()
            } else {
                viewGroup.height + viewGroup.scrollY
            }
        } ?: 0
    }

    /**
     * Does nothing for the keyboard if the view is not yet created or onAttach found no activity,
     * because imm is then null.
     */
    open fun closeKeyboard() {
        view?.clearFocus()
        view?.let { v ->
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    fun closeToHomeClick() {
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing HomeActivity and
        // passes this intent to it instead of creating a new one.
        val intent = Intent(context, HomeActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }


    open fun showKeyBoard() {
        // toggleSoftInput flips the keyboard state, so calling it while the keyboard is open can
        // hide it.
        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    fun retryCreateFirebase() {
        baseActivityViewModel?.retryCreateFirebase()
    }

    /**
     * Takes the animationRes entry first and falls back to the default entry. Parsing it as a
     * JSONObject checks that it is JSON before it is loaded. If parsing or loading throws, the
     * default entry is loaded instead.
     */
    fun LottieAnimationView.setLabeebAnimation(animation: AppConfig.LabeebAnimations){
        if (animationRes == null && defaultAnimationRes == null) return
        val labAniRes = animationRes?.get(animation) ?: defaultAnimationRes?.get(animation)
        if (labAniRes.isNullOrEmpty()) return
        try {
            JSONObject(labAniRes)
            this.setAnimationFromJson(labAniRes, null)
        } catch (e: Exception){
            val labAniResDefault = defaultAnimationRes?.get(animation)
            if (labAniResDefault != null)
                this.setAnimationFromJson(labAniResDefault, null)
        }
    }

}
