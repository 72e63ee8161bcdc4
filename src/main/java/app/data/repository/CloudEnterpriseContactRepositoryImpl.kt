/*
 * Runs each contact database operation through the DAO on the IO dispatcher, so callers can
 * suspend without blocking their own thread. One repository is shared app-wide through a lazily
 * built singleton.
 */
package app.data.repository

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.contacts.dao.CloudEnterpriseContactDao
import qa.vodafone.myvodafone.data.database.AppDatabase
import app.entity.CloudEnterpriseContactEntity
import app.chatbot.domain.Loadable

/**
 * Cloud Enterprise Contact Repository
 */
class CloudEnterpriseContactRepositoryImpl(application: Application) : Loadable {

    /**
     * The DAO is fetched once, at construction, and every method below delegates to it.
     */
    private val database: CloudEnterpriseContactDao =
        AppDatabase.getInstance(application).getCloudEnterpriseContactDao()

    override suspend fun deleteFromDB(id: Long) {
        return withContext(Dispatchers.IO) {
            database.delete(id)
        }
    }

    override suspend fun update(contact: CloudEnterpriseContactEntity) {
        return withContext(Dispatchers.IO) {
            database.update(contact)
        }
    }

    /**
     * Returns the contact rows stored under one account number, or null if the DAO gives none.
     */
    override suspend fun getAllMsisdn(accountMsisdn: String): List<CloudEnterpriseContactEntity>? {
        return withContext(Dispatchers.IO) {
            database.getAllMsisdn(accountMsisdn)
        }
    }

    override suspend fun getMsisdn(
        accountMsisdn: String,
        contactMsisdn: String
    ): CloudEnterpriseContactEntity? {
        return withContext(Dispatchers.IO) {
            database.getMsisdn(accountMsisdn, contactMsisdn)
        }
    }

    override suspend fun insertIntoDB(newContact: CloudEnterpriseContactEntity) {
        return withContext(Dispatchers.IO) {
            database.insert(newContact)

        }
    }

    companion object {

        /**
         * Volatile makes a write done under the lock visible to threads that read it without
         * locking.
         */
        @Volatile
        private var INSTANCE: CloudEnterpriseContactRepositoryImpl? = null

        /**
         * Double-checked locking: the second null check, made under the lock, stops two threads
         * that both saw null from building two instances. Once an instance exists, later calls
         * ignore their application argument.
         */
        @JvmStatic
        fun getInstance(application: Application) = INSTANCE
            ?: synchronized(this) {
                INSTANCE
                    ?: CloudEnterpriseContactRepositoryImpl(application).also {
                        INSTANCE =
                            it
                    }
            }
    }
}
