/*
 * Reacts to tab changes in MyAccountQatariFragment: the selected tab's label turns bold and the
 * unselected one regular, and the selected tab's text is matched against the localized fixed,
 * postpaid and prepaid labels to choose which list the fragment shows through applyAdapterAtTab.
 * Reselecting a tab does nothing.
 */
package app.msisdn.select

import android.graphics.Typeface
import android.widget.TextView
import app.core.strings.getValueOrKey
import com.google.android.material.tabs.TabLayout

class QatariTabListener(private val owner: MyAccountQatariFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {
        (tab.customView as TextView).setTypeface(owner.typeCustomRegular, Typeface.NORMAL)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.customView as TextView).setTypeface(
            owner.typeCustomBold,
            Typeface.BOLD
        )

        val selectedTabText = tab?.text

        // Each expected label is rebuilt with the current list size as its argument, so a tab
        // matches only if its text carries the same count; for example, a tab built while
        // fixedList held 3 items stops matching once that list holds 4.
        val list = when {
            selectedTabText == (owner.stringRes.getValueOrKey(
                "myaccount.qatari.tab.fixed",
                owner.fixedList.size.toString()
            )) -> {
                owner.fixedList
            }
            selectedTabText == (owner.stringRes.getValueOrKey(
                "myaccount.qatari.tab.postpaid",
                owner.postPaidList.size.toString()
            )) -> {
                owner.postPaidList
            }
            selectedTabText == (owner.stringRes.getValueOrKey(
                "myaccount.qatari.tab.prepaid",
                owner.prePaidList.size.toString()
            )) -> {
                owner.prePaidList
            }
            else -> {
                // Text that matches none of the three labels leaves the adapter unchanged.
                return
            }
        }

        owner.applyAdapterAtTab(list)
    }
}
