package qa.vodafone.myvodafone.presentation.tobi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import app.util.Event
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import qa.vodafone.myvodafone.presentation.tobi.adapters.ClosedChatRecyclerViewAdapter

/** Tobi's landing page: the quick-help menu, the "ask me" prompt and "My conversations", the closed chats. */
class TobiLandpageFragment : BaseFragment() {

    private var tobiViewModel: TobiViewModel? = null

    companion object {
        fun newInstance() = TobiLandpageFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tobiViewModel = ViewModelProviders.of(activity as BaseActivity)[TobiViewModel::class.java]
        return inflater.inflate(R.layout.fragment_tobi_landpage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupStrings()
        setupButtons()
        setupObservers()
        tobiViewModel?.fetchMenuOptions()
        tobiViewModel?.initiaLSetup()
    }

    override fun setupUI() {
        requireView().findViewById<RecyclerView>(R.id.rvTobiMyConversations).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.tvTobiAskme).text = stringRes.getValueOrKey("labeeb.askme")
    }

    override fun setupButtons() {
        requireView().findViewById<TextView>(R.id.tvTobiAskme).setOnClickListener { tobiViewModel?.openFeed?.value = Event(Unit) }
    }

    override fun setupObservers() {
        baseActivityViewModel?.chatbotBackClick?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) tobiViewModel?.closeTobi()
        })
        tobiViewModel?.landpageItems?.observe(viewLifecycleOwner, Observer { items ->
            val list = requireView().findViewById<LinearLayout>(R.id.llTobiLandpageItems)
            list.removeAllViews()
            items.forEach { (item, icon) ->
                list.addView(TextView(context).apply {
                    text = stringRes.getValueOrKey(item.title)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
                    setOnClickListener {
                        tobiViewModel?.openFeed?.value = Event(Unit)
                        tobiViewModel?.buttonInputMessage(item.payload, text.toString())
                    }
                })
            }
        })
        tobiViewModel?.askmeQuestion?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvTobiAskme).visibility = if (it.peekContent()) View.VISIBLE else View.GONE
        })
        tobiViewModel?.closedChatsReferences?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.rvTobiMyConversations).adapter =
                ClosedChatRecyclerViewAdapter(tobiViewModel, it.peekContent().chatHistory.orEmpty(), activity)
        })
        tobiViewModel?.myConversationsVisible?.observe(viewLifecycleOwner, TobiLandpageFragmentObserver<Boolean>(this))
    }

    override fun setupTobi() {
    }
}
