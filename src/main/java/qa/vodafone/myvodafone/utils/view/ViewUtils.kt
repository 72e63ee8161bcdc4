package qa.vodafone.myvodafone.utils.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** View helpers of the card pickers. */
object ViewUtils {
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
