/*
 * Called with a (number, index) pair, it stores the number as userInputNumber on the editable
 * dropdown payload of the feed entry at that index.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.EditableDropdownMvaTemplate

class ChatbotFeedEditableDropdownHandler(private val feed: ArrayList<Any>) : (Pair<String, Int>) -> Unit {
    override fun invoke(it: Pair<String, Int>) {
        // A bad index or entry type throws.
        val feedItem = feed[it.second] as ChatbotPostFeed
        (feedItem.postPayload as EditableDropdownMvaTemplate).userInputNumber =
            it.first
    }
}
