/*
 * Button handler for a web page's JavaScript dialog that cancels the pending JsResult on any
 * click.
 */
package app.product.state.action

import android.content.DialogInterface
import android.webkit.JsResult

class OverrideDialogNegativeListener(message: String?, private val result: JsResult) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        result.cancel()
    }
}
