/*
 * Inflates the loading layout and carries a showing flag that callers set and read themselves; the
 * fragment never changes the flag on its own.
 */
package app.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import qa.vodafone.myvodafone.R

class LoadingFragment : Fragment() {
    /**
     * Starts false and reflects only what setShowing last recorded, not whether the view is
     * attached.
     */
    private var showing = false

    fun isShowing() = showing

    fun setShowing(value: Boolean) {
        showing = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_loading, container, false)

    companion object {
        fun newInstance() = LoadingFragment()
    }
}
