/*
 * Supplies a ViewPager with one inflated tutorial page per slide. Each page shows the slide title
 * and its first content entry, both resolved through the app's translation map and set in a
 * bundled font. The pager calls instantiateItem to build and attach a page, and isViewFromObject
 * to match a view to its key. It calls destroyItem to detach a page; the inflated root view serves
 * as that key.
 */
package app.tutorial2

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.core.strings.getAndParseHtmlOrKey
import app.util.AppConfig as AppConfigHolder
import qa.vodafone.myvodafone.R

class TutorialPagerAdapter(
    private val context: Context,
    private val slides: ArrayList<TutorialContent>
) : PagerAdapter() {

    private lateinit var inflater: LayoutInflater
    private val translations: Map<String, String> = AppConfigHolder.translations
    /**
     * Loaded once when the adapter is built and reused by every page.
     */
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fontAssets/vdf_regular.ttf")

    override fun getCount(): Int {
        return slides.size
    }

    override fun isViewFromObject(view: View, layout: Any): Boolean {
        // The key is cast to ConstraintLayout, so a key of any other type throws
        // ClassCastException.
        return view == layout as ConstraintLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so the view is added explicitly below and then returned as the
        // page key.
        val contView: View = inflater.inflate(R.layout.fragment_tutorial_slides_scroll, container, false)
        val toolbarTitle: TextView = contView.findViewById(R.id.tv_title_slides_tutorial)
        val contentTextView: TextView = contView.findViewById(R.id.tv_content_slides_tutorial)
        // Each tag is unique per position, e.g. page 2 gets TUTORIAL_CONTENT_2, so each page's
        // content view can be told apart by tag.
        contentTextView.tag = "TUTORIAL_CONTENT_$position"
        toolbarTitle.text = getAndParseHtmlOrKey(translations, slides[position].title)
        // Only the second value of the first contentMap pair is shown; an empty contentMap fails
        // here.
        contentTextView.text =
            getAndParseHtmlOrKey(translations, slides[position].contentMap[0].second)
        toolbarTitle.typeface = typeface
        contentTextView.typeface = typeface


        container.addView(contView)
        return contView
    }



    override fun destroyItem(container: ViewGroup, position: Int, layout: Any) {
        // Detaches the same view that instantiateItem added to the container.
        container.removeView(layout as ConstraintLayout)
    }
}
