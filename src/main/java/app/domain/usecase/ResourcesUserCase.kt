package app.domain.usecase

import android.app.Application
import app.chatbot.domain.Pageable
import app.chatbot.domain.Trackable
import app.data.repository.LocalPreferencesRepositoryImpl
import app.util.AppConfig
import qa.vodafone.myvodafone.domain.entity.ApplicationLanguage

/**
 * This class handles applications business logic that are related to resources
 * it process the responses and get information from the repository
 */
class ResourcesUserCase(application: Application, resourcesRepository: Pageable, localPreferencesRepository: Trackable) {

    suspend fun validateApplicationResourcesAndProcess(): Boolean {
        resourcesManager.validateApplicationResources()
            return true;
    }

    suspend fun validateLabeedUpdateResources(): Boolean {
        resourcesManager.validateLabeedUpdate()
            return true;
    }


    fun processStoredApplicationLabeeb(): Boolean {
        resourcesManager.processLabeeb()
        return true
    }

    fun processStoredApplicationMenuResources(): Boolean {
        resourcesManager.processMenuResources()
        return true
    }


    fun processStoredApplicationResources(): Boolean {
        resourcesManager.processResources()
        return true
    }

    private val languageHolder = SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.Companion.getInstance(application))

    // the stored "ar" (personal settings) selects Arabic, anything else English
    private val resourcesManager = AppConfig(
            application,
            if (languageHolder.getLanguage() == "ar")
                ApplicationLanguage.AR
            else ApplicationLanguage.EN, resourcesRepository, localPreferencesRepository
    )
}
