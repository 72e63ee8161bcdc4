package app.domain.usecase

import app.data.repository.SessionRepositoryImpl

/** The account's use cases, one for the app, over the session repository. */
class AccountUseCase private constructor(private val sessionRepository: SessionRepositoryImpl) {

    companion object {
        @Volatile
        private var instance: AccountUseCase? = null

        fun getInstance(sessionRepository: SessionRepositoryImpl): AccountUseCase =
            instance ?: synchronized(this) {
                instance ?: AccountUseCase(sessionRepository).also { instance = it }
            }
    }
}
