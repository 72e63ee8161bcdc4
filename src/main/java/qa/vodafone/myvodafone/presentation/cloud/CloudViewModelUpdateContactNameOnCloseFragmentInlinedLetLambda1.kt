/*
 * Saves each pending rename in lastNameContactNotSaved. Every MSISDN's contact is looked up for
 * the account and skipped if absent; otherwise it is renamed and updated. Its card entry is then
 * changed, and the whole list is posted to _msisdnCardList.
 */
package qa.vodafone.myvodafone.presentation.cloud

import kotlinx.coroutines.CoroutineScope

class CloudViewModelUpdateContactNameOnCloseFragmentInlinedLetLambda1(
    private val userAccount: String,
    private val viewModel: CloudViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            for ((msisdn, contactName) in lastNameContactNotSaved) {
                val contact = cloudEnterpriseContactUseCase.getMsisdn(
                    accountId = userAccount,
                    msisdn = msisdn
                ) ?: continue
                contact.name = contactName
                cloudEnterpriseContactUseCase.update(contact)
                // The !! throws if this MSISDN has no card index, after the contact has already
                // been updated.
                val cardIndex = indexOfCardMsisdn[msisdn]!!
                msisdnNameList[cardIndex] = Pair(msisdnNameList[cardIndex].first, contactName)
                _msisdnCardList.postValue(msisdnNameList)
            }
        }
    }
}
