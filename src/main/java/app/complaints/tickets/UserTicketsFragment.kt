/*
 * Shows the user's complaint tickets in a tabbed list. When the server allows it, an extra tab
 * holds a web page for raising a new ticket. onViewCreated takes the activity-scoped
 * UserTicketsViewModel, wires the buttons, starts the fetch, attaches the tab listener, builds a
 * TextView for each tab and then selects tab 1. When ticketsData delivers a response, showTickets
 * sorts it newest first into ticketList and hands the mutable ticketListShown to a new
 * TicketsAdapter. orderTicketsBy later refills that same list in place for the chosen tab, while
 * position 3 swaps the list for the WebView instead.
 */
package app.complaints.tickets

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import app.base.ui.BaseFragment
import app.tickets.adapter.TicketsAdapter
import app.util.AppConfig
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.TicketsResponse
import qa.vodafone.myvodafone.domain.entity.TicketStatus
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import android.webkit.WebViewClient
import app.core.strings.empty
import java.util.Comparator

class UserTicketsFragment : BaseFragment() {

    private lateinit var viewModel: UserTicketsViewModel
    /**
     * Full response, sorted newest first; every filter in orderTicketsBy reads from it and never
     * changes it.
     */
    private lateinit var ticketList: List<TicketsResponse.Incident>
    /**
     * This is the exact list instance held by ticketsAdapter, so filters clear and refill it
     * rather than reassign it; only showTickets replaces it, and it builds a new adapter around
     * the new list at the same time.
     */
    private lateinit var ticketListShown: MutableList<TicketsResponse.Incident>
    private lateinit var ticketsAdapter: TicketsAdapter

    /**
     * Center-crops the header image loaded in setupUI.
     */
    private val requestOptions: RequestOptions = RequestOptions().transform(MultiTransformation(CenterCrop()))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_tickets, container, false)
    }

    override fun setupUI() {
        // The callbacks cast customView to TextView, so they rely on setupStrings or showTickets
        // having given every tab a TextView custom view.
        requireView().findViewById<TabLayout>(R.id.tablayout_complaints).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 3 is treated as the raise-ticket tab; every other position filters the
                // ticket list.
                if (tab!!.position != 3) {
                    // The listener may fire before the first tickets response arrives
                    if (::ticketListShown.isInitialized) {
                        orderTicketsBy(tab.position)
                    }
                } else {
                    showRaiseTicket()
                }
                (tab.customView as TextView).setTypeface(null, Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTypeface(null, Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Loads the header image from a URL held in the string resources, showing the bundled card
        // drawable as a thumbnail until it arrives.
        Glide.with(this)
            .load(
                getValueOrKey(
                    stringRes,
                    "trouble_tickets.header_img_url"
                )
            )
            .apply(requestOptions)
            .thumbnail(
                Glide.with(this).load(R.drawable.bg_main_card_non_logged_in)
            )
            .into(requireView().findViewById<ImageView>(R.id.bg_complaints_header))
    }

    /**
     * Runs for each ticketsData value. The raise-ticket tab is created here, not in setupStrings,
     * because it exists only when the response sets showRaiseTicketTab, so it needs its own
     * TextView custom view built the same way. Its WebView is loaded now but stays hidden until
     * showRaiseTicket runs.
     */
    private fun showTickets(tickets: TicketsResponse) {
        if (tickets.showRaiseTicketTab) {
            val tabLayout = requireView().findViewById<TabLayout>(R.id.tablayout_complaints)
            val raiseTicketTab = tabLayout.newTab()
            tabLayout.addTab(raiseTicketTab)
            // Scrollable mode lets the extra tab fit beside the others.
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            val textView = TextView(activity)
            raiseTicketTab.setCustomView(textView)
            textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            textView.setSingleLine()
            textView.textSize = 16.0f
            textView.text = getValueOrKey(stringRes, "mycomplains.tab.raise")
            textView.setTextColor(ResourcesCompat.getColor(resources, R.color.mva_gray_very_dark, null))

            //Setup webview
            val urlWebView = requireView().findViewById<WebView>(R.id.complains_webview)
            urlWebView.settings.javaScriptEnabled = true
            urlWebView.settings.javaScriptCanOpenWindowsAutomatically = true
            // Link clicks keep loading inside this WebView; see TicketWebViewClient.
            urlWebView.webViewClient = TicketWebViewClient()
            val url = tickets.raiseTicketUrl
            urlWebView.loadUrl(url)
        }

        requireView().findViewById<TabLayout>(R.id.tablayout_complaints).visibility = View.VISIBLE

        // Empty or missing incidents show the no-tickets label and image and report no content to
        // the activity.
        if (tickets.incidents.isNullOrEmpty()) {
            baseActivityViewModel?.onNoContentShown()
            requireView().findViewById<TextView>(R.id.lbl_complaints_no_complaints).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_complaints_no_complaints).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.lbl_complaints_no_complaints).text =
                getAndParseHtmlOrKey(stringRes, "trouble_tickets.no_tickets")

        } else {
            requireView().findViewById<TextView>(R.id.lbl_complaints_no_complaints).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_complaints_no_complaints).visibility = View.GONE
        }

        val linearLayoutManager = LinearLayoutManager(context)
        // Sorting happens once here; orderTicketsBy only filters, so the newest-first order
        // carries into every tab.
        ticketList = tickets.incidents.orEmpty().sortedWith(IncidentDescComparator())
        ticketListShown = mutableListOf()
        ticketListShown.addAll(ticketList)

        requireView().findViewById<RecyclerView>(R.id.recyclerview_complaints).apply {
            layoutManager = linearLayoutManager
            // A new adapter is built around the fresh ticketListShown, only while a context is
            // attached.
            this@UserTicketsFragment.context?.let { ticketsAdapter = TicketsAdapter(ticketListShown, it) }
            adapter = ticketsAdapter
            ticketsAdapter.notifyDataSetChanged()
        }
        // Ends the loading state started in setupObservers.
        isLoading(false)

        // The tab listener skipped filtering while ticketListShown was uninitialized, so this
        // applies the filter of whichever tab is selected, normally tab 1 from onViewCreated.
        val currentTab = requireView().findViewById<TabLayout>(R.id.tablayout_complaints).selectedTabPosition
        orderTicketsBy(currentTab)
    }

    /**
     * Gives each existing tab a single-line TextView custom view. When AppConfig has loaded
     * strings, indices 0 to 2 get the all, open and closed labels and any later index gets the
     * raise label; otherwise the tab keeps its current text. Tab 0 starts bold to match
     * TabLayout's default selection of the first tab, and the listener adjusts the weights from
     * then on.
     */
    override fun setupStrings() {
        val allTab =
            getValueOrKey(stringRes, "trouble_tickets.tab_all")
        val openTab =
            getValueOrKey(stringRes, "trouble_tickets.tab_open")
        val closedTab =
            getValueOrKey(stringRes, "trouble_tickets.tab_closed")

        val raiseTab =
            getValueOrKey(stringRes, "mycomplains.tab.raise")

        requireView().findViewById<TextView>(R.id.lbl_complaints_title).text = getAndParseHtmlOrKey(stringRes, "trouble_tickets.title")

        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tablayout_complaints).tabCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.tablayout_complaints).getTabAt(i)
            tab?.let {
                val tv = TextView(activity)
                it.setCustomView(tv)
                tv.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tv.setSingleLine()
                tv.textSize = 16.0f

                if(AppConfig.getStrings().isNotEmpty()) {
                    tv.text = when (i) {
                        0 -> allTab
                        1 -> openTab
                        2 -> closedTab
                        else -> raiseTab
                    }
                    tv.setTextColor(ResourcesCompat.getColor(resources, R.color.mva_gray_very_dark, null))
                    if(i == 0)
                    tv.setTypeface(null, Typeface.BOLD)

                } else {
                    tv.text = it.text
                    tv.setTextColor(ResourcesCompat.getColor(resources, R.color.mva_gray_very_dark, null))
                    if(i == 0)
                    tv.setTypeface(null, Typeface.BOLD)
                }
            }
        }

    }

    override fun setupButtons() {
        requireView().findViewById<Button>(R.id.btn_complaints_back).setOnClickListener {
            viewModel.onBackButtonClicked()
        }
        requireView().findViewById<Button>(R.id.btn_complaints_cancel).setOnClickListener {
            viewModel.onCancelButtonClicked()
        }
    }

    /**
     * Shows the loading state, observes with viewLifecycleOwner so callbacks stop when the view is
     * destroyed, then requests the tickets. Because the view model is scoped to the activity, a
     * value already held in ticketsData is delivered again on re-observe before the new fetch
     * completes.
     */
    override fun setupObservers() {

        isLoading(true)

        viewModel.ticketsData.observe(viewLifecycleOwner, Observer {
            showTickets(it)
        })

        // On failure the loader stops and the feedback parameters are passed back to the view
        // model as an add-feedback request.
        viewModel.getTicketsError().observe(viewLifecycleOwner, Observer {
            isLoading(false)
            viewModel.onAddFeedbackRequest(it)
            baseActivityViewModel?.onErrorHandled()
        })

        viewModel.getTickets()
    }

    override fun setupTobi() {
        // Points setupTobiOnScroll at the ticket list; showRaiseTicket points it at the scroll
        // view instead.
        setupTobiOnScroll(requireView().findViewById<RecyclerView>(R.id.recyclerview_complaints))
    }

    //1 for in progress, 2 for closed, 0 for all
    private fun orderTicketsBy(pos: Int) {

        // Retargets it to the list, since showRaiseTicket may have moved it to the scroll view.
        setupTobi()

        requireView().findViewById<RecyclerView>(R.id.recyclerview_complaints).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.complains_webview).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.complains_scroll).visibility = View.GONE

        // Mutates the adapter's own list so the notifyDataSetChanged call below shows the result.
        ticketListShown.clear()

        // Example: statuses RESOLVED, WAITING and IN_PROGRESS give 3 rows at position 0, 2 at
        // position 1 and 1 at position 2; any other position leaves the list empty.
        when (pos) {
            0 -> ticketListShown.addAll(ticketList)
            1 ->
                for (ticket in ticketList) {
                    // Statuses are compared as strings against the enum constant names.
                    if (ticket.status == TicketStatus.IN_PROGRESS.name || ticket.status == TicketStatus.WAITING.name
                        || ticket.status == TicketStatus.NEED_INFO.name)
                        ticketListShown.add(ticket)
                }
            2 ->
                for (ticket in ticketList) {
                    if (ticket.status == TicketStatus.RESOLVED.name)
                        ticketListShown.add(ticket)
                }
        }

        // Each filter result gets the same empty-state handling as showTickets.
        if (ticketListShown.isNullOrEmpty()) {
            baseActivityViewModel?.onNoContentShown()
            requireView().findViewById<TextView>(R.id.lbl_complaints_no_complaints).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_complaints_no_complaints).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.lbl_complaints_no_complaints).text = getAndParseHtmlOrKey(stringRes, "trouble_tickets.no_tickets")
        } else {
            requireView().findViewById<TextView>(R.id.lbl_complaints_no_complaints).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_complaints_no_complaints).visibility = View.GONE
        }

        // Both adapter calls follow every refill because the list was changed in place without
        // per-item notifications.
        ticketsAdapter.resetShowingPos()
        ticketsAdapter.notifyDataSetChanged()

    }

    /**
     * Hides the ticket list and shows the WebView inside its scroll view, moving setupTobiOnScroll
     * to that scroll view. The page itself was already loaded by showTickets.
     */
    private fun showRaiseTicket(){

        setupTobiOnScroll(requireView().findViewById<ScrollView>(R.id.complains_scroll))

        requireView().findViewById<RecyclerView>(R.id.recyclerview_complaints).visibility = View.GONE
        requireView().findViewById<WebView>(R.id.complains_webview).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(R.id.complains_scroll).visibility = View.VISIBLE
    }

    /**
     * The view model comes from the hosting BaseActivity, so it is shared at activity scope and
     * outlives this fragment's view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivityViewModel?.onFragmentViewCreated()
        (context as BaseActivity)
            .let { viewModel = ViewModelProviders.of(it).get(UserTicketsViewModel::class.java) }

        setupButtons()
        setupObservers()
        setupUI()
        setupStrings()
        setupTobi()

        // Both the listener from setupUI and the custom views from setupStrings must exist first,
        // because selecting a tab fires the listener, which casts those views to TextView. At this
        // point it only switches the bold state from tab 0 to tab 1, since ticketListShown is not
        // yet set.
        requireView().findViewById<TabLayout>(R.id.tablayout_complaints).getTabAt(1)!!.select()
    }

    /**
     * Orders incidents by their creation date, newest first.
     *
     * @return Comparator<T>
     */
    internal class IncidentDescComparator<T> : Comparator<T> {
        /**
         * Arguments are swapped so larger created values sort first: for created values 5 and 9,
         * compare(5, 9) returns compareValues(9, 5) > 0, placing 9 ahead. Both arguments are cast
         * to Incident, so only incidents can be compared despite the type parameter.
         */
        override fun compare(a: T, b: T): Int {
            return compareValues(
                (b as TicketsResponse.Incident).created,
                (a as TicketsResponse.Incident).created
            )
        }
    }

    // Keeps every navigation inside the same WebView
    class TicketWebViewClient : WebViewClient() {
        /**
         * Returning true stops the WebView from handing the URL elsewhere; the URL is loaded into
         * the same view instead, with a null URL replaced by String.empty().
         */
        override fun shouldOverrideUrlLoading(currentWebview: WebView?, url: String?): Boolean {
            currentWebview?.let {
                val newUrl = url ?: String.empty()
                currentWebview.loadUrl(newUrl)
                return true
            }
            return true
        }
    }
}
