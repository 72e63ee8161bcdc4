package app.domain.usecase

import app.chatbot.domain.Loadable
import app.entity.CloudEnterpriseContactEntity

/** The names the user gave the enterprise lines they transfer to, kept on the device per account line. */
class CloudEnterpriseContactUseCase(private val contactRepository: Loadable) {

    suspend fun getAllMsisdn(accountId: String): List<CloudEnterpriseContactEntity> =
        contactRepository.getAllMsisdn(accountId).orEmpty()

    suspend fun getMsisdn(accountId: String, msisdn: String): CloudEnterpriseContactEntity? =
        contactRepository.getMsisdn(accountId, msisdn)

    suspend fun insertIntoDB(contact: CloudEnterpriseContactEntity) = contactRepository.insertIntoDB(contact)

    suspend fun update(contact: CloudEnterpriseContactEntity) = contactRepository.update(contact)

    suspend fun deleteFromDB(id: Long) = contactRepository.deleteFromDB(id)
}
