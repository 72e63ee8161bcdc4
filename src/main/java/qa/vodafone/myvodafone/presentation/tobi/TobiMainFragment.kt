package qa.vodafone.myvodafone.presentation.tobi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.util.Event
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * Tobi's screen in the Tobi container of [BaseActivity]: a back button and the container in which the landing page
 * and the chat take turns; it starts the chat's thread and slides away when Tobi is closed.
 */
class TobiMainFragment : BaseFragment() {

    private var tobiViewModel: TobiViewModel? = null

    val fragmentContainer: FrameLayout?
        get() = view?.findViewById(R.id.tobiFragmentContainer)

    companion object {
        fun newInstance() = TobiMainFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tobiViewModel = ViewModelProviders.of(activity as BaseActivity)[TobiViewModel::class.java]
        return inflater.inflate(R.layout.fragment_tobi_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupButtons()
        setupObservers()
        if (savedInstanceState == null) {
            tobiViewModel?.initialThreadTokenCreation()
            showChild(TobiLandpageFragment.newInstance())
        }
    }

    private fun showChild(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.tobiFragmentContainer, fragment).commitAllowingStateLoss()
    }

    override fun setupUI() {
        baseActivityViewModel?.isBackButtonVisible(true)
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.ivTobiBack).setOnClickListener {
            baseActivityViewModel?.chatbotBackClick?.value = Event(Unit)
        }
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        tobiViewModel?.onCloseTobi?.observe(viewLifecycleOwner, TobiMainFragmentObserver(this))
        tobiViewModel?.onReplaceLandpage?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) showChild(TobiLandpageFragment.newInstance())
        })
        tobiViewModel?.openFeed?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) showChild(ChatbotFeedFragment.newInstance())
        })
        tobiViewModel?.onFeedbackAsked?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) baseActivityViewModel?.onChatFeedbackAsked(it.peekContent())
        })
    }

    override fun setupTobi() {
    }
}
