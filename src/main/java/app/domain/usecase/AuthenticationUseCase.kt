package app.domain.usecase

import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl

/** The IDM account's use case, over the authentication service and the local preferences (the bill journey holds one). */
class AuthenticationUseCase(
    private val authenticationRepository: AuthenticationRepositoryImpl,
    private val localPreferencesRepository: LocalPreferencesRepositoryImpl
) : BaseUseCase()
