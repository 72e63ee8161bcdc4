package presentation.home

import app.domain.usecase.DiscoverUseCase
import kotlinx.coroutines.CoroutineScope

// Fetches the discover tiles; without tiles (or on an error) the dashboard gets the empty card.
class DiscoverTilesScope(val homeViewModel: HomeViewModel, private val discoverUseCase: DiscoverUseCase) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tiles = discoverUseCase.getDiscoverTiles().fold({ emptyList() }, { it })
        DiscoverTilesCoroutine(this, tiles).invokeSuspend(null)
    }
}
