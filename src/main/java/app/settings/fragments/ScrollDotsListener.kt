/*
 * Swaps two dot indicators as a horizontal scroll view moves, showing the first below 500 pixels
 * of scroll and the second from there on.
 */
package app.settings.fragments

import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import qa.vodafone.myvodafone.R

internal class ScrollDotsListener internal constructor(private val view: View?) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val horizontalScrollView = view!!.findViewById<HorizontalScrollView>(R.id.horizontalScrollView)
        // For example, a scrollX of 499 shows dots and 500 or more shows dots2, so exactly one is
        // visible.
        if (horizontalScrollView.scrollX < 500) {
            view.findViewById<ImageView>(R.id.dots).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.dots2).visibility = View.INVISIBLE
        } else {
            view.findViewById<ImageView>(R.id.dots).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.dots2).visibility = View.VISIBLE
        }
    }
}
