/*
 * Click listener that does nothing when any view is clicked.
 */
package app.settings.fragments

import android.view.View

private object PaymentCardsClickListener : View.OnClickListener {
    override fun onClick(it: View?) {
    }
}
