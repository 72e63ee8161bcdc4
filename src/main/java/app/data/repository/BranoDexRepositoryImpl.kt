package app.data.repository

import app.network3.AppNetworkInterface

class BranoDexRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) {

    companion object {
        @Volatile
        private var instance: BranoDexRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: BranoDexRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
