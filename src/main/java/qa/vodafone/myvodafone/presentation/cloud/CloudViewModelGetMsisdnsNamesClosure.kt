/*
 * Seeds a shared map with each number from the given list as a key with an empty name, after
 * dropping a leading 974.
 */
package qa.vodafone.myvodafone.presentation.cloud

import app.core.strings.empty
import kotlinx.coroutines.CoroutineScope

class CloudViewModelGetMsisdnsNamesClosure(
    private val msisdnsList: List<String>,
    private val msisdnNameListFetchDB: MutableMap<String, String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused. Numbers that match after trimming collapse to one key; for example,
     * 97455 and 55 both become 55.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        for (item in msisdnsList) {
            var tempItem = item
            if (tempItem.startsWith("974")) {
                //if msisdn start with 974 trim 974
                tempItem = tempItem.substring(3)
            }
            String.empty()
            msisdnNameListFetchDB[tempItem] = ""
        }
    }
}
