/*
 * Renames one enterprise contact by looking up the contact for the account and MSISDN and stopping
 * quietly if there is none. It then saves the new name through the use case and replaces the name
 * in the card list entry at index, keeping that entry's first value.
 */
package qa.vodafone.myvodafone.presentation.cloud

import kotlinx.coroutines.CoroutineScope

class CloudViewModelUpdateContactNameInlinedLetLambda1(
    private val userAccount: String,
    private val viewModel: CloudViewModel,
    private val contactMsisdns: String,
    private val editedName: String,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            val contact = cloudEnterpriseContactUseCase.getMsisdn(
                accountId = userAccount,
                msisdn = contactMsisdns
            ) ?: return
            contact.name = editedName
            cloudEnterpriseContactUseCase.update(contact)
            msisdnNameList[index] = Pair(msisdnNameList[index].first, editedName)
        }
    }
}
