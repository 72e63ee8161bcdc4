package app.data.repository

import app.network3.AppNetworkInterface

class LoginRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) {

    companion object {
        @Volatile
        private var instance: LoginRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: LoginRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
