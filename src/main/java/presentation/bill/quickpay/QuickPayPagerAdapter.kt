/*
 * Builds one picker page per amount string. Each page is inflated from scroll_quickpay and tagged
 * TAG_QUICKPAY_ plus its index. Its label shows the localized "unit.qar" text followed by the
 * amount, in a bold font loaded from assets. The page listener relies on these tags to find and
 * restyle pages.
 */
package presentation.bill.quickpay

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import qa.vodafone.myvodafone.R
import app.util.AppConfig
import app.core.strings.getValueOrKey

internal class ViewPagerQuickPayAdapter(private val context: Context, private val items: List<String>) : PagerAdapter() {
    private val typeface: Typeface

    private lateinit var inflater: LayoutInflater

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, layout: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view === layout as ConstraintLayout
    }

    override fun instantiateItem(container: ViewGroup, pos: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val layout = inflater.inflate(R.layout.scroll_quickpay, container, false)
        layout.tag = "TAG_QUICKPAY_" + pos
        val text = layout.findViewById<TextView>(R.id.lbl_quickpay_main_value)
        text.text = getValueOrKey(AppConfig.getStrings(), "unit.qar") + items[pos]
        text.tag = "TAG_SUBTEXT_QUICKPAY_" + pos
        text.typeface = typeface

        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, layout: Any) {
        container.removeView(layout as ConstraintLayout)
    }

    init {
        // Loaded once per adapter and shared by every page.
        typeface = Typeface.createFromAsset(context.assets, "fontAssets/vdf_bold.ttf")
    }
}
