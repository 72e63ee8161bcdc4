/*
 * Syncs the shared map of numbers to names with the contacts stored locally for the current user's
 * MSISDN, then publishes it. A coroutine on the model's uiScope deletes stale stored rows, inserts
 * rows for new numbers and copies non-empty stored names into the map. After the job completes,
 * each map entry is added as a pair to the model's name list, which is posted to _msisdnCardList.
 */
package qa.vodafone.myvodafone.presentation.cloud

import app.entity.CloudEnterpriseContactEntity
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch

class CloudViewModelGetMsisdnsNamesClosure2(
    private val model: CloudViewModel,
    private val msisdnNameListFetchDB: MutableMap<String, String>
) : (Throwable?) -> Unit {
    /**
     * The Throwable argument is ignored.
     */
    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(it: Throwable?) {
        // Without a user or user msisdn, nothing is synced or posted.
        model.user?.msisdn?.let { msisdn ->
            // fetch local DB of MSISDN Numbers
            val job = model.uiScope.launch {
                val dbMsisdnList =
                    model.cloudEnterpriseContactUseCase.getAllMsisdn(msisdn)
                // Pruning runs only when the map has fewer keys than stored rows, such as 2 keys
                // against 3 rows.
                if (msisdnNameListFetchDB.size < model.cloudEnterpriseContactUseCase.getAllMsisdn(msisdn).size) {
                    // delete DB entries whose MSISDN is no longer in the current list
                    dbMsisdnList.forEach {
                        if (!msisdnNameListFetchDB.containsKey(it.contactMsisdn)) {
                            model.cloudEnterpriseContactUseCase.deleteFromDB(it.contactId)
                        }
                    }
                }
                // fetch local DB of MSISDN Names
                msisdnNameListFetchDB.forEach { msisdnDB ->
                    val msisdnNameEntity =
                        model.cloudEnterpriseContactUseCase.getMsisdn(msisdn, msisdnDB.key)
                    // No stored row for this number means a new row is inserted with the map's
                    // current name.
                    if (msisdnNameEntity == null) {
                        // New DB Entry
                        val cloudEnterpriseContactEntity = CloudEnterpriseContactEntity()
                        cloudEnterpriseContactEntity.accountMsisdn = msisdn
                        cloudEnterpriseContactEntity.contactMsisdn = msisdnDB.key
                        cloudEnterpriseContactEntity.name = msisdnDB.value
                        model.cloudEnterpriseContactUseCase.insertIntoDB(cloudEnterpriseContactEntity)
                    } else {
                        // A blank stored name leaves the map's value untouched.
                        if (msisdnNameEntity.name.isNotEmpty()) {
                            msisdnNameListFetchDB[msisdnDB.key] = msisdnNameEntity.name
                        }
                    }
                }
            }
            // The handler runs at once if the job has already finished, and otherwise runs after
            // full completion.
            job.invokeOnCompletion(onCancelling = false, invokeImmediately = true) {
                msisdnNameListFetchDB.forEach {
                    model.getMsisdnNameList().add(Pair(it.key, it.value))
                }
                model._msisdnCardList.postValue(model.getMsisdnNameList())
            }
        }
    }
}
