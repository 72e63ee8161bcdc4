/*
 * Supplies ViewPager pages, one per product type, each built from the scroll_recharge layout with
 * a formatted value label and a description. instantiateItem inflates a page, fills and tags it
 * with its position, then adds it to the container. That page is returned as the page's key, so
 * destroyItem removes it and isViewFromObject matches by identity.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.util.AppConfig
import app.core.strings.getUnitString
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ViewPagerRechargeAdapter(
    val context: Context,
    val items:List<RechargeProductsResponse.ProductType>
) : PagerAdapter() {
    /**
     * Fetched anew in every instantiateItem call, so it stays null until the first page is built.
     */
    var layoutInflater: LayoutInflater? = null

    companion object{
        /**
         * Position is appended to these prefixes, so page 2 is tagged "TAG_RECHARGE_2" and its
         * main label "TAG_SUBTEXT_2".
         */
        const val TAG_RECHARGE: String = "TAG_RECHARGE_"
        const val TAG_SUBTEXT: String = "TAG_SUBTEXT_"
    }

    @SuppressLint("InflateParams")
    override fun instantiateItem(container: ViewGroup, pos:Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Not attached here; the page is added to the container explicitly just before returning.
        val rechargePage: View = layoutInflater!!.inflate(R.layout.scroll_recharge, container, false)

        rechargePage.tag = TAG_RECHARGE+pos.toString()

        val mainText = rechargePage.findViewById<TextView>(R.id.lbl_recharge_main_value)
        // Currency units are shown before the price, other units after the amount
        mainText.text = if(items[pos].unitTypeKey == "unit.unlimited") {
            // Unlimited items show only the unit text, with no number.
            getUnitString("unit.unlimited")
        }
        else if(items[pos].unitTypeKey == "unit.qar") {
            // "0.##" with English symbols prints 15.5 as "15.5" and 20.0 as "20", always with a
            // dot separator.
            getUnitString(items[pos].unitTypeKey)+DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH)).format(items[pos].price).toString()
        } else {
            DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH)).format(items[pos].amount).toString()+getUnitString(items[pos].unitTypeKey)
        }

        val descText = rechargePage.findViewById<TextView>(R.id.lbl_recharge_main_desc)
        descText.text = app.core.strings.getAndParseHtmlOrKey(AppConfig.getStrings(), items[pos].description)

        mainText.tag = TAG_SUBTEXT+pos.toString()

        container.addView(rechargePage)
        return rechargePage
    }

    override fun destroyItem(container: ViewGroup, position: Int, layout: Any) {
        // Requires the layout root to be a ConstraintLayout, or the cast throws.
        container.removeView(layout as ConstraintLayout)
    }

    override fun getCount(): Int {
        return items.size

    }

    override fun isViewFromObject(view: View, layout: Any): Boolean {
        return view === layout as ConstraintLayout
    }
}
