/*
 * Reports whether the app was updated by comparing the running version with the version saved in
 * local preferences, both read as integers; constructing it also creates a permission checker.
 */
package app.domain.usecase

import android.app.Application
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.personalization.PermissionChecker as PermissionsChecker

/**
 * This class handles applications device permissions.
 */
class PermissionUseCase(
        application: Application,
        private val localPreferencesRepositoryImpl: LocalPreferencesRepositoryImpl,
        private val systemInfoRepositoryImpl: SystemInfoRepositoryImpl
) {

    /**
     * Nothing keeps a reference to the created checker.
     */
    init {
        // initializing permissions manager
        PermissionsChecker(application)
    }

    suspend fun askPermissions(): Boolean {
        val currentVersion = systemInfoRepositoryImpl.applicationVersion
        val storedVersion = localPreferencesRepositoryImpl.retrieveApplicationVersion()
        // check if application was updated
        return wasApplicationUpdated(currentVersion, storedVersion)
    }

    // an unparsable stored version counts as 0
    private fun wasApplicationUpdated(currentVersion: String, storedVersion: String): Boolean {
        var storedVersionLong: Long = 0
        try {
            // For example, a stored "12" gives 12, while "abc" fails, is printed and stays 0, so
            // any positive current version counts as updated.
            storedVersionLong = Integer.parseInt(storedVersion).toLong()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // A non-numeric current version is not caught here and throws out of askPermissions.
        val currentVersionLong = currentVersion.toInt()
        return currentVersionLong > storedVersionLong
    }
}
