package app.data.repository

import android.app.Application
import app.chatbot.domain.Observable
import app.chatbot.domain.Trackable
import qa.vodafone.myvodafone.MyVodafoneApp

/** The repositories that callers without a network client ask for. */
class RepositoryFactory {

    companion object {
        fun getSensorRepository(application: Application): Observable = SensorRepositoryImpl.getInstance(application)

        fun getPreferencesRepository(): Trackable = LocalPreferencesRepositoryImpl.getInstance(MyVodafoneApp.getAppContext())
    }
}
