package app.chatbot.domain

import app.entity.CloudEnterpriseContactEntity

/** The names the user gave enterprise Cloud contacts, per account; implemented by CloudEnterpriseContactRepositoryImpl. */
interface Loadable {
    suspend fun deleteFromDB(id: Long)
    suspend fun update(contact: CloudEnterpriseContactEntity)
    suspend fun getAllMsisdn(accountMsisdn: String): List<CloudEnterpriseContactEntity>?
    suspend fun getMsisdn(accountMsisdn: String, contactMsisdn: String): CloudEnterpriseContactEntity?
    suspend fun insertIntoDB(newContact: CloudEnterpriseContactEntity)
}
