/*
 * Appends the given numbers to the caller's list in place, then publishes that same list to
 * msisdnList wrapped in an Event.
 */
package app.msisdn.change

import app.util.Event
import qa.vodafone.myvodafone.data.models.SubscriberNumber

suspend fun addSecondaryMsisdnsCoroutine(viewModel: MsisdnChangeViewModel, list: MutableList<SubscriberNumber>,
    msisdns: List<SubscriberNumber>) {
    list.addAll(msisdns)
    viewModel.msisdnList.value = Event(list)
}
