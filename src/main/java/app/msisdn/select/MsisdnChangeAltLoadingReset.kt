/*
 * Hides the account loading indicator by posting Event(false) through the retry failure handler's
 * owner.
 */
package app.msisdn.select

import app.util.Event

class MsisdnChangeAltLoadingReset(private val handler: ChangeMsisdnRetryFailureHandler) {

    suspend operator fun invoke() {
        handler.owner.myAccountViewModel.showLoading.value = Event(false)
    }
}
