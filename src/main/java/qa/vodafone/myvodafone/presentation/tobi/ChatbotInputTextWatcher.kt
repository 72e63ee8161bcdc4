/*
 * Implements TextWatcher with empty callbacks, so registering it on a field reacts to no text
 * change.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.text.Editable
import android.text.TextWatcher

class ChatbotInputTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
