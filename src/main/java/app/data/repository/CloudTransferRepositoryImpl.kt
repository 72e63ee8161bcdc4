package app.data.repository

import app.network3.AppNetworkInterface

class CloudTransferRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) {

    companion object {
        @Volatile
        private var instance: CloudTransferRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: CloudTransferRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
