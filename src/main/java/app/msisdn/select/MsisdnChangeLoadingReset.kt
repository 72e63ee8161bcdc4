/*
 * Hides the account loading indicator by posting Event(false) through the failure handler's owner.
 */
package app.msisdn.select

import app.util.Event

class MsisdnChangeLoadingReset(private val handler: ChangeMsisdnFailureHandler) {

    suspend operator fun invoke() {
        handler.owner.myAccountViewModel.showLoading.value = Event(false)
    }
}
