/*
 * Each invoke builds a new, valueless MutableLiveData carrying Event-wrapped
 * ChatNavigationParameters.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData
import app.util.Event

object NavigateToChatModuleLambda : Function0<MutableLiveData<Event<ChatNavigationParameters>>> {

    override fun invoke() = MutableLiveData<Event<ChatNavigationParameters>>()

}
