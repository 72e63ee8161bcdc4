/*
 * Shows the user's subscriber numbers in up to three tabs, grouped by user type, with one
 * RecyclerView whose adapter is swapped when the tab changes. In onViewCreated the fragment gets
 * two view models scoped to the activity and loads two fonts. setupUI then asks for the numbers,
 * and the observer on listSubscriberNumbers sorts them into three lists before calling
 * setTabProperties. That method rebuilds the tabs, shows the first non-empty list or the empty
 * layout, and then attaches the selection listener from setListeners. The three lists are shared
 * between the observer and that listener, so each emission replaces what every tab shows.
 */
package app.msisdn.select

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import app.base.ui.BaseActivityViewModel
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.TAG
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.presentation.myaccount.adapters.MyAccountQatariAdapter
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class MyAccountQatariFragment : BaseFragment(), MsisdnSelectListener {
    /**
     * Taken from the hosting BaseActivity's ViewModelProviders, so other fragments of that
     * activity get the same instance.
     */
    private lateinit var viewModel: MyAccountViewModel
    private lateinit var tabLayout: TabLayout
    /**
     * Set in onCreateView; setAdapterAtTab uses its context for every adapter it creates.
     */
    private lateinit var mView: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Replaced on every tab switch; it must be set by setAdapterAtTab before
     * onSubscriberNumberSelected reads it.
     */
    private lateinit var adapter: MyAccountQatariAdapter
    private lateinit var typeCustomRegular: Typeface
    private lateinit var typeCustomBold: Typeface

    /**
     * The observer fills these three lists and setTabProperties and the tab listener read them; a
     * tab is added only for a non-empty list.
     */
    private var listFixed = ArrayList<SubscriberNumber>()
    private var listPostPaid = ArrayList<SubscriberNumber>()
    private var listPrePaid = ArrayList<SubscriberNumber>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_my_account_qatari, container, false)
        recyclerView = mView.findViewById(R.id.rv_my_account_qatari)
        // The layout manager is set here, so the RecyclerView is ready before any adapter is
        // attached.
        recyclerView.layoutManager = LinearLayoutManager(mView.context)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        viewModel = ViewModelProviders.of(context as BaseActivity).get(MyAccountViewModel::class.java)
        baseActivityViewModel = ViewModelProviders.of(context as BaseActivity).get(BaseActivityViewModel::class.java)
        // Both fonts are loaded before setupObservers, because setTabProperties and the tab
        // listener apply them.
        typeCustomRegular = Typeface.createFromAsset(context?.assets, "fontAssets/vdf_regular.ttf")
        typeCustomBold = Typeface.createFromAsset(context?.assets, "fontAssets/vdf_bold.ttf")

        // The request in setupUI can start before the observers exist; LiveData passes its latest
        // value to a new observer, so the result is not lost.
        setupUI()
        setupObservers()

        setupStrings()

        setupButtons()
        setupTobi()
    }

    override fun setupTobi() {
        baseActivityViewModel?.hideTobi(true)
        baseActivityViewModel?.visibilityOfTobiFragment(false)
    }

    override fun setupButtons() {
    }

    override fun setupObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner, Observer {
            // The loading state is applied only when markHandled() returns false.
            if (!it.markHandled()) isLoading(it.peekContent())
        })

        // For example, [FIXED, PREPAID, FIXED] gives listFixed 2 items and listPrePaid 1, and the
        // tabs are built after index 2. An empty emission still rebuilds the tabs so the empty
        // layout can show.
        viewModel.listSubscriberNumbers.observe(viewLifecycleOwner, Observer {
            // The lists are cleared first, so a new emission replaces the old grouping instead of
            // adding to it.
            listFixed.clear()
            listPostPaid.clear()
            listPrePaid.clear()
            if (!it.isEmpty()) {
                for (index in it.indices) {
                    when (it[index].userType){
                        UserType.FIXED -> listFixed.add(it[index])
                        UserType.POSTPAID -> listPostPaid.add(it[index])
                        UserType.PREPAID -> listPrePaid.add(it[index])
                        else -> this.TAG
                    }
                    // Build the tabs once the last number has been sorted
                    if (index == it.indices.last) setTabProperties()
                }
            } else setTabProperties()
        })
    }

    private fun setTabProperties() {
        tabLayout = requireView().findViewById(ViewIds.tabLayoutMyAccountQatari)
        // Old listeners are removed before removeAllTabs so the removal fires no stale callbacks,
        // and setListeners adds exactly one fresh listener at the end.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
        // Marks that a tab has already been made bold, so only the first tab added gets the bold
        // font.
        var flag = false

        if (!listFixed.isEmpty()){
            val tabTextView = TextView(context)
            tabTextView.setTextColor(resources.getColor(R.color.mva_gray_very_dark))
            val tab = tabLayout!!.newTab()
            // The list size is passed to getValueOrKey with the key, so the label carries the
            // count.
            tab.text = stringRes.getValueOrKey("myaccount.qatari.tab.fixed", listFixed.size.toString())
            // onTabSelected switches on these tags 0, 1 and 2 to pick a list, so each tag must
            // stay paired with its list.
            tab.tag = 0
            tab.customView = tabTextView
            tabTextView.text = stringRes.getValueOrKey("myaccount.qatari.tab.fixed", listFixed.size.toString())
            // A new TextView has no layout params until it is attached; setting it as the tab's
            // custom view first lets these lines modify them.
            tabTextView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            tabTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tabTextView.textSize = 18f
            tabLayout!!.addTab(tab)
            tabTextView.setTypeface(typeCustomBold, Typeface.BOLD)
            flag = true
        }

        if (!listPostPaid.isEmpty()){
            val tabTextView = TextView(context)
            tabTextView.setTextColor(resources.getColor(R.color.mva_gray_very_dark))
            val tab = tabLayout!!.newTab()
            tab.text = stringRes.getValueOrKey("myaccount.qatari.tab.postpaid", listPostPaid.size.toString())
            tab.tag = 1
            tab.customView = tabTextView
            tabTextView.text = stringRes.getValueOrKey("myaccount.qatari.tab.postpaid", listPostPaid.size.toString())
            tabTextView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            tabTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tabTextView.textSize = 18f
            tabLayout!!.addTab(tab)
            if (!flag){
                tabTextView.setTypeface(typeCustomBold, Typeface.BOLD)
                flag = true
            }
        }

        if (!listPrePaid.isEmpty()){
            val tabTextView = TextView(context)
            tabTextView.setTextColor(resources.getColor(R.color.mva_gray_very_dark))
            val tab = tabLayout!!.newTab()
            tab.text = stringRes.getValueOrKey("myaccount.qatari.tab.prepaid", listPrePaid.size.toString())
            tab.tag = 2
            tab.customView = tabTextView
            tabTextView.text = stringRes.getValueOrKey("myaccount.qatari.tab.prepaid", listPrePaid.size.toString())
            tabTextView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            tabTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tabTextView.textSize = 18f
            tabLayout!!.addTab(tab)
            if (!flag){
                tabTextView.setTypeface(typeCustomBold, Typeface.BOLD)
                flag = true
            }
        }

        when {
            // The list is chosen in the order fixed, postpaid, prepaid, the same order in which
            // the bold first tab was picked.
            !listFixed.isEmpty() -> { setAdapterAtTab(listFixed) }
            !listPostPaid.isEmpty() -> { setAdapterAtTab(listPostPaid) }
            !listPrePaid.isEmpty() -> { setAdapterAtTab(listPrePaid) }
        }

        // When all three lists are empty, no tab is added and the active layout is swapped for the
        // empty-state layout.
        if (listFixed.isEmpty() && listPostPaid.isEmpty() && listPrePaid.isEmpty()){
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_my_account_qatari_active).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_my_account_qatari_empty).visibility = View.VISIBLE
        }

        // 0 is TabLayout.GRAVITY_FILL, so the tabs share the full width.
        tabLayout!!.setTabGravity(0)
        setListeners()
    }

    private fun setListeners() {
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tag leads to its list, or to a fresh empty list when that list is empty; a
                // tag outside 0 to 2 leaves the adapter unchanged.
                when(tab.tag){
                    0 -> {
                        if (!listFixed.isEmpty())
                            setAdapterAtTab(listFixed)
                        else
                            setAdapterAtTab(ArrayList())
                    }

                    1 -> {
                        if (!listPostPaid.isEmpty())
                            setAdapterAtTab(listPostPaid)
                        else
                            setAdapterAtTab(ArrayList())
                    }

                    2 -> {
                        if (!listPrePaid.isEmpty())
                            setAdapterAtTab(listPrePaid)
                        else
                            setAdapterAtTab(ArrayList())
                    }
                }

                //Customize the view of the tabtext.
                for (i in 0 until tabLayout.tabCount) {
                    tab.view.isClickable = true
                    val vgTab = tab.view
                    // Only a first child that is a TextView is restyled; other child views are
                    // left as they are.
                    val tabTextView = vgTab.getChildAt(0)
                    when (tabTextView) {
                        is TextView -> {
                            tabTextView.setTypeface(typeCustomBold, Typeface.BOLD)
                            tab.view.isEnabled = true
                            tab.view.isClickable = true
                        }
                    }
                }
            }

            // Sets the tab being left back to the regular font, so only the selected tab shows
            // bold.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                //Customize the view of the tabtext.
                for (i in 0 until tabLayout.tabCount) {
                    tab.view.isClickable = true
                    val vgTab = tab.view
                    val tabTextView = vgTab.getChildAt(0)
                    when (tabTextView) {
                        is TextView -> tabTextView.setTypeface(typeCustomRegular, Typeface.NORMAL)
                    }
                }
            }
            // Reselecting a tab keeps the current adapter and fonts.
            override fun onTabReselected(tab: TabLayout.Tab?) { /* Do nothing */ }
        })
    }

    /**
     * A new adapter is built for each call instead of updating the old one; passing this as the
     * listener sends item selections to onSubscriberNumberSelected.
     */
    private fun setAdapterAtTab(list: ArrayList<SubscriberNumber>) {
        adapter = MyAccountQatariAdapter(context = mView.context, subscriberList = list, listener = this, viewModel = viewModel)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onSubscriberNumberSelected(list: SubscriberNumber) {
        adapter.itemCount.toString()
    }


    /**
     * Only starts loading the numbers; the tabs are built when listSubscriberNumbers emits.
     */
    override fun setupUI() {
        viewModel.retrieveNumbers()
    }

    override fun setupStrings() {
        val lblEmpty: TextView = requireView().findViewById(ViewIds.lbl_my_account_qatari_empty)
        // The empty-state text is parsed as HTML, or the key itself is shown when no value exists.
        lblEmpty.text = (stringRes.getAndParseHtmlOrKey("myaccount.qatari.msisdn.under.empty"))
    }
}
